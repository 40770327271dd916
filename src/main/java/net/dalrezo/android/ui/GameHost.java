/*
 * Connects an activity to a Game: the constructor registers the host as GameHost.current and loads
 * preferences, ads config and calibration. start attaches the game and plays a level; when the
 * game reports a score, onGameOver builds a GameResult and opens the game-over screen. Other
 * screens reach the host through current to start levels, read the result, and share or open
 * links. The accelerometer calibration is read from preferences into a three-value array that
 * TiltFilter subtracts from readings.
 */
package net.dalrezo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;

import net.dalrezo.android.res.R;
import net.dalrezo.android.ui.ads.AdConfig;
import net.dalrezo.android.ui.ads.AdUnitIds;
import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.GameView;
import net.dalrezo.engine.core.LevelInfo;

/**
 * The program's host: it runs the game in the activity that creates it, leads to the game-over
 * screen, carries actions out, and holds the settings, ads config and accelerometer calibration.
 */
public class GameHost {
    /**
     * The host most recently constructed; ActivityBase.getHost and LevelSelectActivity read it, so
     * a later host replaces it for every screen.
     */
    static GameHost current;

    private final Activity activity;
    private final Class<? extends Activity> gameOverActivityClass;
    private final PreferenceStore preferences;
    final AdConfig adConfig;
    /**
     * The latest accelerometer reading, kept by SensorSubscription and read by TiltFilter.
     */
    final float[] acceleration = new float[3];
    /**
     * Always three values, x, y and z, once the constructor has run; onCalibrationChanged replaces
     * the array whole.
     */
    private float[] calibration;
    private Game game;
    /**
     * Id of the level last started, looked up in onGameOver to give the result its level number.
     */
    private int levelId;
    /**
     * Written by LevelSelectActivity and read by GameController.onLevelSelected.
     */
    int selectedLevel;
    /**
     * Null until the first run ends.
     */
    private GameResult gameResult;

    public GameHost(Activity activity, Class<? extends Activity> gameOverActivityClass) {
        this.activity = activity;
        this.gameOverActivityClass = gameOverActivityClass;
        // Created before onCalibrationChanged below, which reads from it.
        this.preferences = new PreferenceStore(activity.getSharedPreferences("host", Context.MODE_PRIVATE));
        this.adConfig = new AdConfig(activity);
        onCalibrationChanged();
        // current is set last, once every field is ready.
        current = this;
    }

    /**
     * Attaches the game, starts the level, and returns the view that plays it.
     */
    public GameView start(Game game, int levelId) {
        this.game = game;
        // attach comes first: it gives the game the canvas that the new GameView draws from, and
        // the handler that onGameOver answers.
        game.attach(activity, this::onGameOver);
        startLevel(levelId);
        return new GameView(activity, game);
    }

    public void startLevel(int levelId) {
        this.levelId = levelId;
        // start must have run first, since it sets game.
        game.getLauncher().startLevel(levelId);
    }

    private void onGameOver(int score) {
        // Stays 0 when no listed level has this id. The loop does not stop early, so the last
        // match wins; e.g. levels with ids 10 and 20, numbered 1 and 2, give number 2 for levelId
        // 20.
        int number = 0;
        for (LevelInfo level : game.getLauncher().getLevels()) {
            if (level.getId() == levelId) {
                number = level.getNumber();
            }
        }
        gameResult = new GameResult(levelId, number, score);
        // The result is stored before the screen starts, so that screen can read it through
        // getGameResult.
        activity.startActivity(new Intent(activity, gameOverActivityClass));
    }

    public GameResult getGameResult() {
        return gameResult;
    }

    public Game getGame() {
        return game;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public int dpToPx(int dp) {
        // Rounds dp times the display density; e.g. 50 dp is 100 px at density 2 and 75 px at 1.5.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public Class<?> getLevelSelectActivityClass() {
        return LevelSelectActivity.class;
    }

    /**
     * Action 6 shares the score given as text, action 7 opens the link given.
     */
    public void performAction(int action, String value) {
        // Other action codes do nothing. E.g. action 6 with "1200" sends the text "1200 pts."
        switch (action) {
        case 6:
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, value + " pts."));
            break;
        case 7:
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            break;
        }
    }

    public StoreLinks getStoreLinks() {
        return new StoreLinks(activity.getString(R.string.more_levels_link));
    }

    public static class StoreLinks {
        private final String moreLevelsLink;

        StoreLinks(String moreLevelsLink) {
            this.moreLevelsLink = moreLevelsLink;
        }

        public String getMoreLevelsLink() {
            return moreLevelsLink;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Ads
    //----------------------------------------------------------------------------------------------

    public boolean isAdEnabled() {
        return activity.getResources().getBoolean(R.bool.ads_enabled);
    }

    public boolean useOldAdMob() {
        return activity.getResources().getBoolean(R.bool.old_admob);
    }

    /**
     * A debuggable build asks for test ads.
     */
    public boolean isTestMode() {
        // Tests the FLAG_DEBUGGABLE bit of the application's flags.
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public AdUnitIds getAdUnitIds() {
        return new AdUnitIds(activity.getString(R.string.banner_ad_unit_id), activity.getString(R.string.ad_keywords));
    }

    //----------------------------------------------------------------------------------------------
    // Accelerometer
    //----------------------------------------------------------------------------------------------

    public PreferenceStore getPreferences() {
        return preferences;
    }

    public int getSensorMode() {
        // Stored as text; "0" when no mode is saved.
        return Integer.parseInt(preferences.getString("sensorMode", "0"));
    }

    public float getCalibrationX() {
        return calibration[0];
    }

    public float getCalibrationY() {
        return calibration[1];
    }

    public float getCalibrationZ() {
        return calibration[2];
    }

    public String getCalibrationXKey() {
        return "calibrationX";
    }

    public String getCalibrationYKey() {
        return "calibrationY";
    }

    public String getCalibrationZKey() {
        return "calibrationZ";
    }

    /**
     * The reading of a device lying flat.
     */
    public float[] getDefaultCalibration() {
        // A new array each call, which onCalibrationChanged then overwrites in place.
        return new float[] { 0, 0, SensorManager.GRAVITY_EARTH };
    }

    /**
     * Reads the stored calibration, or the default where none is stored.
     */
    public void onCalibrationChanged() {
        String[] keys = { getCalibrationXKey(), getCalibrationYKey(), getCalibrationZKey() };
        // Each axis falls back to its default, formatted as text; with nothing stored the
        // calibration is 0, 0 and GRAVITY_EARTH. TiltFilter reads these on each getX, getY and
        // getZ, so a change shows at once, while its smoothed value restarts from them only on
        // start.
        calibration = getDefaultCalibration();
        for (int i = 0; i < 3; i++) {
            calibration[i] = Float.parseFloat(preferences.getString(keys[i], Float.toString(calibration[i])));
        }
    }
}
