package net.dalrezo.android.res;

/**
 * The game-over icons, as aapt numbers them in R.
 */
public final class Drawables {
    public static final int icon_next = R.drawable.icon_next;
    public static final int icon_add = R.drawable.icon_add;
}
