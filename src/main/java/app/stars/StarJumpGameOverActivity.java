/*
 * Star Jump's game-over screen, which takes the host's result of the run just ended before the
 * base screen's onCreate runs.
 */
package app.stars;

import android.os.Bundle;

import net.dalrezo.android.ui.GameOverActivity;

/**
 * Star Jump's game-over screen, for the run that has just ended.
 */
public class StarJumpGameOverActivity extends GameOverActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        setResult(getHost().getGameResult());
        super.onCreate(bundle);
    }
}
