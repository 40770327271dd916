/*
 * Restart button handler: restarts through the owner's game controller with the level id of the
 * shown result.
 */
package net.dalrezo.android.ui;

import android.view.View;

class RestartClickListener implements View.OnClickListener {

    final GameOverActivity owner;

    RestartClickListener(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.getGameController().restart(this.owner.getResult().getLevelId());
    }
}
