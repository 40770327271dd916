/*
 * A button that restarts the level id fixed at construction through the owner's GameController,
 * which also finishes the game-over screen.
 */
package net.dalrezo.android.ui;

import android.view.View;

class NextLevelClickListener implements View.OnClickListener {
    final GameOverActivity owner;
    final int levelId;

    NextLevelClickListener(GameOverActivity owner, int levelId) {
        this.owner = owner;
        this.levelId = levelId;
    }

    @Override
    public void onClick(View view) {
        this.owner.getGameController().restart(this.levelId);
    }
}
