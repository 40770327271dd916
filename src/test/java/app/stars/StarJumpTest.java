/*
 * Plays Star Jump in Robolectric by advancing the main looper, and checks sounds, score, rendered
 * pixels and the switch to the game-over screen. Setup reaches the SoundPlayer's private pool by
 * reflection, so ShadowSoundPool can report which raw resources played. The tests move columns by
 * writing segment fields directly between ticks, so each step depends on the state the previous
 * ticks left.
 */
package app.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import net.dalrezo.android.res.R;
import net.dalrezo.android.ui.GameHost;
import net.dalrezo.engine.core.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarJumpTest {
    private StarJumpActivity activity;
    private GameHost host;
    private StarJumpLevel level;
    private ShadowSoundPool sounds;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(StarJumpActivity.class).setup().get();
        host = activity.getHost();
        level = (StarJumpLevel) host.getGame().getScene();
        // The pool field is private, so reflection is the only way in. Renaming it in SoundPlayer
        // makes this lookup throw NoSuchFieldException.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        sounds = shadowOf((SoundPool) pool.get(host.getGame().getSoundPlayer()));
    }

    private void ticks(int count) {
        // Assumes 120 ticks a second. For example, 40 ticks give 40000 / 120 = 333 ms after
        // integer division, plus 1 ms, so truncation never leaves the last tick short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * 1000L / 120 + 1));
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and hit the focused view at (160, 240).
        activity.getWindow().getDecorView().findFocus().dispatchTouchEvent(MotionEvent.obtain(now, now, action, 160, 240, 0));
    }

    private int pixel(int x, int y) {
        return host.getGame().getCanvas().getBitmap().getPixel(x, y);
    }

    @Test
    public void playsJumpsAndEndsInGameOver() {
        // Pushes the first column far away, so nothing reaches the player during the opening
        // ticks.
        level.segments[0].distance = 1e9f;
        ticks(40);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound1));
        // With no star or column met yet, the score is the tick count divided by 4 in integer
        // division; 40 ticks would give 10.
        assertEquals(level.getTicks() / 4, level.getScore());

        // A held touch, and below a space key, must each play sound 2 within two ticks; 100 ticks
        // after release, sound 4 must have played.
        touch(MotionEvent.ACTION_DOWN);
        ticks(2);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound2));
        touch(MotionEvent.ACTION_UP);
        ticks(100);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound4));
        // Clearing the played list makes the next sound-2 check prove that the key, not the
        // earlier touch, triggered it.
        sounds.clearPlayed();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        ticks(2);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound2));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        ticks(100);

        // A column that any run clears, with a star at the player's height.
        String hint = level.hintLabel.editText(false).toString();
        // Height 0 and distance 0 put the column at the player on the next tick. Collecting the
        // star must change the hint, add at least 300 points and play sound 3.
        StarSegment column = level.segments[0];
        column.height = 0;
        column.starHeight = 300;
        column.distance = 0;
        int score = level.getScore();
        ticks(1);
        assertNotEquals(hint, level.hintLabel.editText(false).toString());
        assertTrue(level.getScore() >= score + 300);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound3));

        // A column too high to clear.
        ticks(30);
        // Reads segments[0] again, since the array may have moved on during the 30 ticks. Height
        // 100000 cannot be cleared, so the next tick must play sound 0.
        column = level.segments[0];
        column.height = 100000;
        column.distance = 0;
        ticks(1);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound0));
        // The score at the crash must be the one the game result reports later.
        score = level.getScore();
        // Ninety-two ticks after the crash, the pixel at (160, 182) must have this exact color and
        // no activity may have started yet. Ninety more ticks must open the game-over activity.
        ticks(92);
        assertEquals(0xFFFF00FF, pixel(160, 182));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ticks(90);
        assertEquals(StarJumpGameOverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(score, host.getGameResult().getScore());
        assertEquals(1, host.getGameResult().getLevelId());
    }

    @Test
    public void drawsTheScene() {
        // Places the first column where this frame shows it near x = 200.
        level.segments[0].distance = 2000;
        ticks(1);
        // These are exact ARGB values for the top and bottom of the scene, so a palette change
        // must update them.
        assertEquals(0xFF004060, pixel(300, 100));
        assertEquals(0xFF008020, pixel(300, 400));
        int column = pixel(200, 140);
        // A red channel above 150 and a green channel below 80 identify the column without fixing
        // its exact shade.
        assertTrue(((column >> 16) & 0xFF) > 150 && ((column >> 8) & 0xFF) < 80);
        int player = pixel(160, 245);
        // The player may be drawn in either of two colors.
        assertTrue(player == 0xFF00FFFF || player == 0xFF80C0FF);
        int white = 0;
        // Counts pure-white pixels in the box x 12–139, y 12–43; more than 20 means something
        // white was drawn there.
        for (int x = 12; x < 140; x++) {
            for (int y = 12; y < 44; y++) {
                white += pixel(x, y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        assertTrue(white > 20);
    }
}
