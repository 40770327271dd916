/*
 * Game-over screen: shows the final score from a GameResult that must be set before it starts, and
 * offers submit, restart, quit and a next-level or more-levels button chosen from what the
 * launcher supports. Back and menu keys open level select, whose result goes to the game
 * controller. It also hosts a banner: refreshAds rebuilds the ad container when the ad config
 * version changes, throttles reloads by an interval, then shows an empty placeholder or a new
 * AdView, and clearBanner runs the stored cleanup for the previous one. Layout is adjusted at
 * start for narrow landscape and short portrait screens.
 */
package net.dalrezo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.dalrezo.android.res.R;
import net.dalrezo.android.ui.ads.AdConfig;
import net.dalrezo.android.ui.ads.AdUnitIds;
import net.dalrezo.engine.core.GameLauncher;
import net.dalrezo.engine.core.LevelInfo;

abstract public class GameOverActivity extends ActivityBase {
    public static final String TAG = GameOverActivity.class.getSimpleName();

    //----------------------------------------------------------------------------------------------
    // Activity components
    //----------------------------------------------------------------------------------------------

    private GameResult result;

    public GameResult getResult() {
        return this.result;
    }

    public void setResult(GameResult value) {
        this.result = value;
    }

    //----------------------------------------------------------------------------------------------
    // Activity lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        GameLauncher game = this.getHost().getGame().getLauncher();
        // The dllevels layouts are used when a next level may exist; onStart copes with a layout
        // that has no nextButton.
        boolean hasNextLevel = (game.canDownloadLevels() || game.hasLevelSequence());

        if (this.getHost().isLandscape() == false) {
            this.setContentView(hasNextLevel ? R.layout.my_game_over_activity_portrait_dllevels : R.layout.my_game_over_activity_portrait);
        } else {
            this.setContentView(hasNextLevel ? R.layout.my_game_over_activity_landscape_dllevels : R.layout.my_game_over_activity_landscape);
        }

        this.findViewById(R.id.submitButton).setOnClickListener(new SubmitClickListener(this));
        this.findViewById(R.id.restartButton).setOnClickListener(new RestartClickListener(this));
        this.findViewById(R.id.quitButton).setOnClickListener(new QuitClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.adjustLayoutBounds();

        GameLauncher game = this.getHost().getGame().getLauncher();

        String[] constants = game.getConstants();
        if (constants != null) {
            // Constants come as name, value pairs in one flat array; an odd trailing entry is
            // ignored because the loop runs length / 2 times.
            for (int i = 0; i < constants.length / 2; i++) {
                this.getHost().getGame().setConstant(constants[i * 2 + 0], constants[i * 2 + 1]);
            }
        }

        // The refresh task runs later on the handler's looper, after onStart returns.
        this.handler.post(this.refreshTask);

        // Set score
        TextView textView = this.findViewById(R.id.scoreText);
        // The score shows as, for example, 1200 pts.
        textView.setText(this.getResult().getScore() + " pts.");

        View nextButton = this.findViewById(R.id.nextButton);
        if (nextButton != null) {
            boolean bound = false;

            // A next level in the sequence takes priority; more levels is the fallback, and the
            // button is disabled when neither applies.
            if (game.hasLevelSequence()) {
                LevelInfo next = game.getNextLevel(getResult().getLevelNumber());
                if (next != null) {
                    final int id = next.getId();

                    Button button = (Button) nextButton;
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_next, 0, 0);
                    button.setText("Next Level");
                    button.setEnabled(true);
                    button.setOnClickListener(new NextLevelClickListener(this, id));

                    bound = true;
                }
            }

            if (bound == false) {
                if (game.canDownloadLevels()) {
                    // No next level here: offer more levels instead.
                    Button button = (Button) nextButton;
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_add, 0, 0);
                    button.setText("More Levels");
                    button.setEnabled(true);
                    button.setOnClickListener(new MoreLevelsClickListener(this));
                } else {
                    // No further level: disable that button.
                    nextButton.setEnabled(false);
                }
            }
        }

        View submitButton = this.findViewById(R.id.submitButton);
        // Focus goes to submit, in touch mode too, so key and D-pad users start there.
        if (submitButton != null) {
            submitButton.requestFocus();
            submitButton.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is consumed here and opens level select instead of the default back handling.
            this.startLevelSelect();
            handled = true;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // Menu reacts on key up, whereas back reacts on key down.
            this.startLevelSelect();
            handled = true;
            break;
        default:
            handled = super.onKeyUp(keyCode, event);
            break;
        }

        return handled;
    }

    private void startLevelSelect() {
        Intent intent = new Intent(this.getContext(), this.getHost().getLevelSelectActivityClass());
        // Request code 1 ties the answer to onActivityResult below.
        this.getActivity().startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 1:
            switch (resultCode) {
            // Result code 1 equals Activity.RESULT_FIRST_USER; only that code reports a selected
            // level to the controller.
            case 1:
                this.getGameController().onLevelSelected();
                break;
            }
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs the pending banner cleanup and drops the result so the destroyed activity holds
        // neither.
        this.clearBanner();
        this.result = null;
    }

    //----------------------------------------------------------------------------------------------
    // Pause / resume
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onPause() {
        // The ad view is paused before super.onPause and resumed after super.onResume, bracketing
        // the activity's own handling.
        if (this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.adView != null) {
            this.adView.resume();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Layout adjustments
    //----------------------------------------------------------------------------------------------

    protected void adjustLayoutBounds() {
        GameHost host = this.getHost();

        boolean landscape = host.isLandscape();
        if (landscape) {
            // Landscape: if the width left beside the ad container is under 321 dp, the container
            // shrinks so that 321 dp remains, never below 1 px. At 2 px per dp, a 1280 px screen
            // with an 800 px container leaves 480 < 642, so the width becomes 638.
            int maxWidth = getHost().getScreenWidth();

            int freeSpace = maxWidth;

            ViewGroup adsContainer = this.getAmBannerSpace();
            if (adsContainer != null) {
                ViewGroup.LayoutParams layoutParams = adsContainer.getLayoutParams();
                int imageWidth = host.dpToPx(321);
                freeSpace -= layoutParams.width;

                if (freeSpace < imageWidth) {
                    layoutParams.width = Math.max(1, maxWidth - imageWidth);
                    adsContainer.setLayoutParams(layoutParams);
                }
            }
        } else {
            int maxHeight = getHost().getScreenHeight();

            // Portrait: a top layout taller than the screen switches to wrap content, keeps the
            // screen height as its minimum, and is wrapped in a ScrollView so it can scroll.
            ViewGroup topLayout = this.findViewById(R.id.topLayout);
            if (topLayout != null) {
                ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
                if (layoutParams.height > maxHeight) {
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
                    layoutParams2.gravity = Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    layoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    topLayout.setLayoutParams(layoutParams2);
                    topLayout.setMinimumHeight(maxHeight);

                    // The scrollView field limits the wrapping to the first onStart that needs it.
                    if (this.scrollView == null) {
                        this.scrollView = new ScrollView(this.getContext());

                        ViewParent parent = topLayout.getParent();
                        if (parent instanceof FrameLayout) {
                            // Wrap the layout in a scroll view.
                            FrameLayout frameLayout = (FrameLayout) parent;
                            // The layout must leave its parent before the scroll view can take it
                            // as a child.
                            frameLayout.removeAllViews();
                            scrollView.addView(topLayout);
                            frameLayout.addView(scrollView);
                        }
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // AdMob Support
    //----------------------------------------------------------------------------------------------

    // To detect banners are re-generated, maintain the config version of the generated banner.
    private int bannerVersion = 0;

    // admob
    private Handler handler = new Handler();
    /**
     * lastRefreshMillis 0 means no load yet or a forced retry; showEmptyBanner sets it back to 0.
     */
    private long lastRefreshMillis = 0;
    private Runnable refreshTask = new RefreshTask(this);

    private ScrollView scrollView = null;

    // Cleanup hook for the current banner.
    protected Runnable pendingCleanup = null;

    /**
     * The last loaded banner, kept for the pause and resume calls.
     */
    AdView adView = null;

    protected void refreshAds() {
        GameHost host = getHost();
        AdConfig adConfig = getGameController().getAdConfig();

        int version = adConfig.getVersion();
        // A version change rebuilds the ad container regardless of the refresh interval checked
        // below.
        if (this.bannerVersion != version) {
            // Detect configuration changed, then rebuild the banner.
            this.getAmBannerSpace().removeAllViews();
            adConfig.setupBanner(host, this.getAmBannerSpace());
            this.bannerVersion = version;
        }

        int adMode;

        long now = SystemClock.uptimeMillis();
        long renewMillis = adConfig.getInt("admobRefreshInterval", 60) * 1000L;
        // Proceeds on the first call, once the interval has passed, or when uptime is behind the
        // last stamp, and returns otherwise; with the default 60 s and a last refresh at 100000
        // ms, the next load waits until 160000 ms.
        if (this.lastRefreshMillis == 0 || ((this.lastRefreshMillis + renewMillis) <= now) || now < this.lastRefreshMillis) {
            this.lastRefreshMillis = now;
        } else {
            return;
        }

        // Ads are off when the host disables them; otherwise admobEnable decides, and its default
        // 0 also means off.
        if (host.isAdEnabled() == false) {
            adMode = 0;
        } else {
            adMode = adConfig.getInt("admobEnable", 0);
        }

        boolean useOldAdMob = (adConfig.getInt("forceOldAdMob", 0) != 0) || getHost().useOldAdMob();
        switch (adMode) {
        case 0:
            this.showEmptyBanner();
            break;
        default:
            // Load errors are printed and swallowed, so they do not propagate out of refreshAds.
            try {
                AdUnitIds unitIds = getHost().getAdUnitIds();
                if (!useOldAdMob) {
                    this.loadBannerAd(adConfig, unitIds);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void clearBanner() {
        this.getTopBannerSpace().removeAllViews();

        // cleanup
        if (this.pendingCleanup != null) {
            this.pendingCleanup.run();
            this.pendingCleanup = null;
        }
    }

    protected void showEmptyBanner() {
        this.clearBanner();

        View emptySpace = new View(this.getContext());
        // Fills the banner space with a blank view 48 dp tall in place of an ad.
        this.getTopBannerSpace().addView(emptySpace, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHost().dpToPx(48)));
        // Resetting the stamp lets the next refreshAds call try again without waiting for the
        // interval.
        this.lastRefreshMillis = 0;
    }

    protected void loadBannerAd(AdConfig adConfig, AdUnitIds unitIds) {
        if (unitIds == null) {
            this.showEmptyBanner();
            return;
        }

        ViewGroup layout = this.getTopBannerSpace();

        // The previous banner is removed and its cleanup run before a new AdView takes its place.
        this.clearBanner();

        // AdMob用キーワード設定
        String adKeywords = adConfig.getString("adKeywords", unitIds.keywords);

        // The config can override the ad unit id that unitIds supplies, just as it can the
        // keywords.
        String adPublisherId = adConfig.getString("admobBannerAdPublisherId", unitIds.bannerAdUnitId);

        // Create an ad.
        AdView adView = new AdView(this.getActivity());
        adView.setAdUnitId(adPublisherId);
        adView.setAdSize(AdSize.BANNER);
        // The cleanup is registered before the view is added, so the next clearBanner runs the one
        // built for this AdView.
        this.pendingCleanup = new AdViewCleanup(this, adView);
        layout.addView(adView);

        // Create an ad request.
        AdRequest.Builder builder = new AdRequest.Builder();

        // Test devices are added only in test mode.
        if (getHost().isTestMode()) {
            addTestDevices(builder);
        }

        // The literal text null and an empty string both mean no keyword.
        if (adKeywords != null && !adKeywords.equals("null") && adKeywords.length() != 0) {
            builder.addKeyword(adKeywords);
        }

        AdRequest adRequest = builder.build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Stored after loadAd starts, so pause and resume act on the newest banner.
        this.adView = adView;
    }

    /**
     * Registers the emulator and a fixed list of device ids as test devices on the request.
     */
    public static void addTestDevices(AdRequest.Builder adRequest) {
        adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adRequest.addTestDevice("1F2406F6BA3E70CB52B0A13B7BAE98E7");
        adRequest.addTestDevice("E90730F8FE5A0F4971C9CE1452A923A1");
        adRequest.addTestDevice("D3BB3CC2157BD0EE0E5FAD17C44A801D");
        adRequest.addTestDevice("35BD214FC25DABA3938B5B66E89FA563");
        adRequest.addTestDevice("ECE6D147ADABEB848B8E1BC3CB2E9072");
    }

    /**
     * topBannerSpace holds the AdView or placeholder, while amBannerSpace is the container the ad
     * config sets up and adjustLayoutBounds resizes; either lookup returns null when the current
     * layout lacks that id.
     */
    protected ViewGroup getTopBannerSpace() {
        return this.findViewById(R.id.topBannerSpace);
    }

    protected ViewGroup getAmBannerSpace() {
        return this.findViewById(R.id.amBannerSpace);
    }
}
