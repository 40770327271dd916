/*
 * A button that finishes its game-over screen without starting a level.
 */
package net.dalrezo.android.ui;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final GameOverActivity owner;

    QuitClickListener(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.finish();
    }
}
