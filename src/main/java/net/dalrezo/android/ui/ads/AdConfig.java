/*
 * Reads key-value ad settings from a raw resource at construction and answers lookups by key, with
 * fallbacks; setupBanner adds a text banner from the "banner" setting. load can be called again
 * later to replace the settings, bumping a version number that callers can compare.
 */
package net.dalrezo.android.ui.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.dalrezo.android.res.R;
import net.dalrezo.android.ui.GameHost;

/**
 * Ad settings, shipped as the raw resource ad_config in properties form.
 */
public class AdConfig {
    private final Properties settings = new Properties();
    private int version;

    public AdConfig(Context context) {
        // try-with-resources closes the stream; a read failure becomes an unchecked exception, so
        // construction fails.
        try (InputStream in = context.getResources().openRawResource(R.raw.ad_config)) {
            load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the settings with those read; the version changes.
     */
    public void load(InputStream in) throws IOException {
        // Cleared first so that keys absent from the new input do not survive.
        settings.clear();
        settings.load(in);
        // The constructor's load makes the first version 1.
        version++;
    }

    public int getVersion() {
        return version;
    }

    public int getInt(String key, int defaultValue) {
        try {
            // A missing key reads as "", which fails to parse like any non-number and gives the
            // default; " 30 " parses to 30 after the trim.
            return Integer.parseInt(settings.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue);
    }

    /**
     * Puts the house banner, the text of the setting "banner", in the space, at a banner's
     * height.
     */
    public void setupBanner(GameHost host, ViewGroup space) {
        String text = getString("banner", null);
        // Without a "banner" setting nothing is added. The height is 50 dp, e.g. 100 px at density
        // 2.
        if (text != null) {
            TextView banner = new TextView(space.getContext());
            banner.setText(text);
            banner.setGravity(Gravity.CENTER);
            space.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, host.dpToPx(50)));
        }
    }
}
