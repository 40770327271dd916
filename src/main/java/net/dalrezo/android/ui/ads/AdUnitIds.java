/*
 * Holds the banner ad unit id and ad keywords that GameHost.getAdUnitIds reads from resources, as
 * two public final fields.
 */
package net.dalrezo.android.ui.ads;

/**
 * The host's default banner ad unit id and keywords.
 */
public class AdUnitIds {
    public final String bannerAdUnitId;
    public final String keywords;

    public AdUnitIds(String bannerAdUnitId, String keywords) {
        this.bannerAdUnitId = bannerAdUnitId;
        this.keywords = keywords;
    }
}
