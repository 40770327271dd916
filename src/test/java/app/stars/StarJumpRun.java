/*
 * Drives a Star Jump session for up to 30 simulated seconds. Each second it holds a touch at (160,
 * 240) for 300 ms, releases it for 700 ms and prints the score. After the first second it saves
 * the rendered view as a PNG. It stops early once the host reports a game result, then prints the
 * final score and the activity started next. It asserts nothing, so it fails only on an exception.
 */
package app.stars;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import net.dalrezo.android.ui.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs Star Jump from its launcher activity in Robolectric, the Android host here: lets frames
 * pass, taps now and then, saves what the game view shows and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarJumpRun {

    @Test
    public void run() throws Exception {
        StarJumpActivity activity = Robolectric.buildActivity(StarJumpActivity.class).setup().get();
        GameHost host = activity.getHost();
        // The touches go to the focused view inside the decor view; if nothing has focus this is
        // null and the first dispatch throws NullPointerException.
        View view = activity.getWindow().getDecorView().findFocus();
        for (int second = 1; second <= 30 && host.getGameResult() == null; second++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 240, 0));
            // idleFor advances Robolectric's clock and runs the main-looper tasks that fall due,
            // so whatever the game posts there runs while the finger is down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 240, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // The scene may be null, so the cast is guarded; a scene of another class would throw
            // ClassCastException.
            if (host.getGame().getScene() != null) {
                System.out.println("second " + second + ": score " + ((StarJumpLevel) host.getGame().getScene()).getScore());
            }
            if (second == 1) {
                // Draws the whole view into a new ARGB bitmap of the view's size. The target
                // folder must already exist, or FileOutputStream throws.
                Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new android.graphics.Canvas(frame));
                try (FileOutputStream out = new FileOutputStream("target/star-jump.png")) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved target/star-jump.png");
            }
        }
        // getNextStartedActivity removes and returns the intent; if none was started, the chained
        // calls throw NullPointerException.
        if (host.getGameResult() != null) {
            System.out.println("crashed: game over with " + host.getGameResult().getScore() + " pts., opening "
                    + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        }
    }
}
