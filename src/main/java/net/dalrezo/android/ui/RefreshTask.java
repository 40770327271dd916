/*
 * A Runnable that calls refreshAds on its game-over screen whenever it runs.
 */
package net.dalrezo.android.ui;

class RefreshTask implements Runnable {
    final GameOverActivity owner;

    RefreshTask(GameOverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshAds();
    }
}
