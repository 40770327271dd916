/*
 * A base for the game's activities: each gets a GameController of its own and reaches the host
 * through the static GameHost.current.
 */
package net.dalrezo.android.ui;

import android.app.Activity;
import android.content.Context;

/**
 * An activity of the game: it reaches the program's host and has a controller of its own.
 */
public class ActivityBase extends Activity {
    private final GameController gameController = new GameController(this);

    public GameHost getHost() {
        // The host most recently constructed, or null until one exists.
        return GameHost.current;
    }

    public GameController getGameController() {
        return gameController;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
