package net.dalrezo.android.ui;

import android.view.View;

class MoreLevelsClickListener implements View.OnClickListener {
    final GameOverActivity owner;

    MoreLevelsClickListener(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GameOverActivity activity = this.owner;
        // Hands the store's more-levels link to the host as action 7.
        activity.getHost().performAction(7, activity.getHost().getStoreLinks().getMoreLevelsLink());
    }
}
