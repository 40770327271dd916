package net.dalrezo.android.res;

/**
 * The view ids of the game-over layouts, as aapt numbers them in R.
 */
public final class Ids {
    public static final int topLayout = R.id.topLayout;
    public static final int scoreText = R.id.scoreText;
    public static final int submitButton = R.id.submitButton;
    public static final int restartButton = R.id.restartButton;
    public static final int quitButton = R.id.quitButton;
    public static final int nextButton = R.id.nextButton;
    public static final int topBannerSpace = R.id.topBannerSpace;
    public static final int amBannerSpace = R.id.amBannerSpace;
}
