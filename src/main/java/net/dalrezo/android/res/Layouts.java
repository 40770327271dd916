package net.dalrezo.android.res;

/**
 * The game-over layouts, as aapt numbers them in R.
 */
public final class Layouts {
    public static final int my_game_over_activity_portrait = R.layout.my_game_over_activity_portrait;
    public static final int my_game_over_activity_portrait_dllevels = R.layout.my_game_over_activity_portrait_dllevels;
    public static final int my_game_over_activity_landscape = R.layout.my_game_over_activity_landscape;
    public static final int my_game_over_activity_landscape_dllevels = R.layout.my_game_over_activity_landscape_dllevels;
}
