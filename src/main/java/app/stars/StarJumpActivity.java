/*
 * Sets up the game screen: a GameHost tied to this activity and its game-over screen, a game with
 * its launcher, and the view returned by host.start, which plays level 1. The view's frame loop
 * then follows the activity, running from onResume until onPause.
 */
package app.stars;

import android.os.Bundle;

import net.dalrezo.android.ui.ActivityBase;
import net.dalrezo.android.ui.GameHost;
import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.GameView;

/**
 * The launcher activity: the game screen that starts Star Jump at level 1.
 */
public class StarJumpActivity extends ActivityBase {
    private GameView view;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GameHost host = new GameHost(this, StarJumpGameOverActivity.class);
        Game game = new GameContext();
        // Not kept: it must leave the game with a launcher, as GameLauncher's constructor does,
        // since start calls game.getLauncher().
        new StarJumpLauncher(game);
        view = host.start(game, 1);
        setContentView(view);
        view.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.resume();
    }

    @Override
    protected void onPause() {
        view.pause();
        super.onPause();
    }
}
