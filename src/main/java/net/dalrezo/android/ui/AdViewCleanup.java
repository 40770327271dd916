/*
 * Destroys a banner, then clears the owner's adView field only if the field still holds that
 * banner.
 */
package net.dalrezo.android.ui;

import com.google.android.gms.ads.AdView;

/**
 * Releases a banner's ad and drops the activity's reference to it.
 */
class AdViewCleanup implements Runnable {
    final GameOverActivity owner;
    final AdView adView;

    AdViewCleanup(GameOverActivity owner, AdView adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void run() {
        this.adView.destroy();
        // The check keeps a newer banner, put in the field meanwhile, from being dropped.
        if (this.owner.adView == this.adView) {
            this.owner.adView = null;
        }
    }
}
