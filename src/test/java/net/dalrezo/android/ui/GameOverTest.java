/*
 * Checks the game-over screen a Star Jump game opens: the shown score, share, restart and quit,
 * level select through menu and back, a launcher-driven next button, and banner ads. Each check
 * ends a run with Game.gameOver, then builds the game-over activity from the intent the game
 * activity started. Every call to end therefore needs a fresh gameOver. The nested Launcher lets a
 * test choose two levels, or one level with downloads. The AdView stub records requests and
 * lifecycle state for the ad checks.
 */
package net.dalrezo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.stars.StarJumpActivity;
import app.stars.StarJumpGameOverActivity;
import app.stars.StarJumpLauncher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import net.dalrezo.android.res.R;
import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    private StarJumpActivity game;
    private GameHost host;
    private ActivityController<StarJumpGameOverActivity> screen;

    /** A launcher that a game hands in: levels 1 and 2, or one level and downloads. */
    static class Launcher extends StarJumpLauncher {
        /**
         * True means one level plus a download offer; false means levels 1 and 2 with no
         * downloads.
         */
        final boolean download;

        Launcher(Game game, boolean download) {
            // The tests drop this object right after construction, so any effect it has reaches
            // the game through the object passed here.
            super(game);
            this.download = download;
        }

        @Override
        protected void addLevels(ArrayList levels) {
            levels.add(createLevel(1));
            if (!download) {
                levels.add(createLevel(2));
            }
        }

        @Override
        public boolean canDownloadLevels() {
            return download;
        }

        @Override
        public String[] getConstants() {
            // The test expects getConstant("speed") to give "fast"; "odd" is left over with no
            // partner.
            return new String[] { "speed", "fast", "odd" };
        }
    }

    @Before
    public void start() {
        game = Robolectric.buildActivity(StarJumpActivity.class).setup().get();
        host = game.getHost();
    }

    private StarJumpGameOverActivity end(int score) {
        // The game activity starts the game-over intent, and getNextStartedActivity removes it, so
        // each call to end needs its own gameOver.
        host.getGame().gameOver(score);
        screen = Robolectric.buildActivity(StarJumpGameOverActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // Idles so work posted during setup has run before the test inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private Button next(Activity activity) {
        return (Button) activity.findViewById(R.id.nextButton);
    }

    @Test
    public void showsScoreRestartsSubmitsAndQuits() {
        StarJumpGameOverActivity activity = end(123);
        assertEquals("123 pts.", ((TextView) activity.findViewById(R.id.scoreText)).getText().toString());
        // With the default launcher the screen has no next-level button at all.
        assertNull(next(activity));
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.topLayout).getParent();
        // Stopping and starting must keep the same ScrollView parent, so the layout is not rebuilt
        // on restart.
        screen.stop().start();
        assertSame(scroll, activity.findViewById(R.id.topLayout).getParent());

        activity.findViewById(R.id.submitButton).performClick();
        // The share intent is started through the game activity, so it is read from the game's
        // shadow, not the screen's.
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("123 pts.", share.getStringExtra(Intent.EXTRA_TEXT));

        Scene run = host.getGame().getScene();
        activity.findViewById(R.id.restartButton).performClick();
        // Restart must replace the scene and finish the screen.
        assertNotSame(run, host.getGame().getScene());
        assertTrue(activity.isFinishing());

        activity = end(5);
        activity.findViewById(R.id.quitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndMenuOpenLevelSelect() {
        StarJumpGameOverActivity activity = end(10);
        // Passes null events, so these key handlers must not read the KeyEvent.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, null);
        assertEquals(LevelSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Back also opens level select for a result; this intent is reused below to feed results
        // back.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        Scene run = host.getGame().getScene();
        // A canceled result leaves the screen open and the current run untouched.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertSame(run, host.getGame().getScene());

        LevelSelectActivity select = Robolectric.buildActivity(LevelSelectActivity.class, intent).setup().get();
        assertEquals("Level 1", select.getListView().getItemAtPosition(0).toString());
        // Picking the first row must return result code 1, which the screen then takes to start a
        // new run and finish.
        select.getListView().performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(intent, 1, null);
        assertNotSame(run, host.getGame().getScene());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextButtonFollowsTheLauncher() {
        // The two-level launcher; its "speed" constant must resolve to "fast".
        new Launcher(host.getGame(), false);
        StarJumpGameOverActivity activity = end(10);
        assertEquals("fast", host.getGame().getConstant("speed"));
        assertEquals("Next Level", next(activity).getText().toString());
        // Next finishes the screen. The following game over reports level 2 with the button
        // disabled, since no level follows it.
        next(activity).performClick();
        assertTrue(activity.isFinishing());
        activity = end(10);
        assertEquals(2, host.getGameResult().getLevelId());
        assertFalse(next(activity).isEnabled());

        new Launcher(host.getGame(), true);
        // The download launcher holds only level 1, which is started explicitly. The button then
        // offers more levels and opens the store link as the intent's data.
        host.startLevel(1);
        activity = end(10);
        assertEquals("More Levels", next(activity).getText().toString());
        next(activity).performClick();
        assertEquals(host.getStoreLinks().getMoreLevelsLink(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsBannerAds() throws Exception {
        StarJumpGameOverActivity activity = end(10);
        // The am space shows the game's name as text. The top space holds an AdView with the unit
        // id asserted here, the "arcade" keyword and the emulator test device.
        assertEquals("Star Jump", ((TextView) activity.getAmBannerSpace().getChildAt(0)).getText().toString());
        AdView ad = (AdView) activity.getTopBannerSpace().getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/1111111111", ad.adUnitId);
        assertTrue(ad.request.keywords.contains("arcade"));
        assertTrue(ad.request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
        // refreshAds must reuse the existing AdView rather than add a new one.
        activity.refreshAds();
        assertSame(ad, activity.getTopBannerSpace().getChildAt(0));
        // Lifecycle calls pass through to the ad: pause and resume toggle its flag, and destroy
        // marks it and clears the activity's adView field.
        screen.pause();
        assertTrue(ad.paused);
        screen.resume();
        assertFalse(ad.paused);
        screen.pause().stop().destroy();
        assertTrue(ad.destroyed);
        assertNull(((GameOverActivity) activity).adView);

        // Loading admobEnable=1 switches the unit id and keywords to the string resources.
        host.adConfig.load(new ByteArrayInputStream("admobEnable=1".getBytes()));
        ad = (AdView) end(10).getTopBannerSpace().getChildAt(0);
        assertEquals(game.getString(R.string.banner_ad_unit_id), ad.adUnitId);
        assertTrue(ad.request.keywords.contains(game.getString(R.string.ad_keywords)));

        // admobEnable=0 gives a plain 48 dp placeholder instead of an AdView.
        host.adConfig.load(new ByteArrayInputStream("admobEnable=0".getBytes()));
        View empty = end(10).getTopBannerSpace().getChildAt(0);
        assertFalse(empty instanceof AdView);
        assertEquals(host.dpToPx(48), empty.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeNarrowsTheAdColumn() {
        // In landscape the ad column is the screen width minus 321 dp, and the layout is not
        // wrapped in a ScrollView.
        StarJumpGameOverActivity activity = end(10);
        ViewGroup.LayoutParams column = activity.getAmBannerSpace().getLayoutParams();
        assertEquals(host.getScreenWidth() - host.dpToPx(321), column.width);
        assertFalse(activity.findViewById(R.id.topLayout).getParent() instanceof ScrollView);
    }
}
