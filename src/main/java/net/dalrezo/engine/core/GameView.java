/*
 * Drives a Game on the main thread: resume posts this view to a Handler, and each run ticks the
 * game, asks for a redraw and posts itself again for the next frame, until pause. onDraw stretches
 * the game's canvas bitmap over the whole view; touches set a single touching flag, and keys go to
 * the game's KeyInput.
 */
package net.dalrezo.engine.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a game's canvas scaled to the view, feeds it touches and keys, and runs its frame loop
 * on the main thread at the scene's frame interval between resume() and pause().
 */
public class GameView extends View implements Runnable {
    private final Game game;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect bounds = new Rect();
    private boolean running;
    private double nextTick;

    public GameView(Context context, Game game) {
        super(context);
        this.game = game;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void resume() {
        // The guard keeps a second resume from posting a second loop.
        if (!running) {
            running = true;
            nextTick = SystemClock.uptimeMillis();
            handler.post(this);
        }
    }

    public void pause() {
        running = false;
        // Removes a pending frame; a frame already running sees running as false and does not post
        // again.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        game.tick();
        invalidate();
        Scene scene = game.getScene();
        // nextTick adds the interval rather than resetting to the current time, so fractions carry
        // over: from 1000 at the 1000/60 default it reaches 1016.67, 1033.33 and 1050, posted at
        // 1016, 1033 and 1050. A late frame gets a time already past, so the next frame runs at
        // once.
        nextTick += scene != null ? scene.getFrameInterval() : 1000 / 60f;
        if (running) {
            handler.postAtTime(this, (long) nextTick);
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // With a null source rect and paint, the whole bitmap is stretched to the view, so its
        // aspect ratio follows the view.
        canvas.drawBitmap(game.getCanvas().getBitmap(), null, bounds, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move events set it; the up of the last finger or a cancel clears it. Returning
        // true keeps the rest of the gesture coming.
        game.getCanvas().getTouchInput().touching =
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that KeyInput ignores go on to the default handling.
        return game.getKeyInput().onKey(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return game.getKeyInput().onKey(keyCode, false) || super.onKeyUp(keyCode, event);
    }
}
