/*
 * A button that shares the game-over screen's score as text through GameHost.performAction; a
 * score of 1200 goes out as "1200 pts."
 */
package net.dalrezo.android.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final GameOverActivity owner;

    SubmitClickListener(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Hands the score to the host as action 6, which shares it.
        this.owner.getHost().performAction(6, Integer.toString(this.owner.getResult().getScore()));
    }
}
