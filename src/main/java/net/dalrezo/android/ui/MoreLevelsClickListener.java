/*
 * Button handler that asks the host to perform action 7 with the store's more-levels link.
 */
package net.dalrezo.android.ui;

import android.view.View;

class MoreLevelsClickListener implements View.OnClickListener {
    final GameOverActivity owner;

    MoreLevelsClickListener(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.getHost().performAction(7, this.owner.getHost().getStoreLinks().getMoreLevelsLink());
    }
}
