/*
 * Starts levels on the host for one activity and then finishes that activity; level select reaches
 * it through onLevelSelected.
 */
package net.dalrezo.android.ui;

import net.dalrezo.android.ui.ads.AdConfig;

/**
 * Starts levels from a screen of the game, which then closes.
 */
public class GameController {
    private final ActivityBase activity;

    GameController(ActivityBase activity) {
        this.activity = activity;
    }

    /**
     * Starts a fresh run of the level and closes the screen.
     */
    public void restart(int levelId) {
        activity.getHost().startLevel(levelId);
        activity.finish();
    }

    /**
     * Starts the level chosen in level select.
     */
    public void onLevelSelected() {
        // selectedLevel holds the id that LevelSelectActivity stored when a level was tapped.
        restart(activity.getHost().selectedLevel);
    }

    public AdConfig getAdConfig() {
        return activity.getHost().adConfig;
    }
}
