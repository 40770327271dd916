/*
 * Base scene that drives a small state machine from a per-frame tick and supplies shared helpers
 * for score, a timed message banner, a timeout that ends the game, and a fixed 320 by 480
 * coordinate space. Subclasses call tick() once per update; it counts the frame and then
 * dispatches on the current state, calling update() in ON_UPDATE and checkTimeout() in ON_TIMEOUT.
 * Each setState records the current tick, so getStateTicks measures time since the last state
 * change. The score and message labels must be initialized before their draw methods run, since
 * those methods use the label fields without a null check.
 */
package app.stars;

import net.dalrezo.engine.core.Canvas;
import net.dalrezo.engine.core.Game;
import net.dalrezo.engine.core.IntValue;
import net.dalrezo.engine.core.Label;
import net.dalrezo.engine.core.Scene;
import net.dalrezo.engine.core.SoundPlayer;
import net.dalrezo.engine.core.StringUtil;
import net.dalrezo.engine.core.Utils;

public abstract class GameScene extends Scene {

    public GameScene(Game game) {
        super(game);
        difficulty = game.getSettings().getDifficulty();
    }

    //----------------------------------------------------------------------------------------------
    // Canvas
    //----------------------------------------------------------------------------------------------

    private Canvas canvas = getGame().getCanvas();

    /**
     * The canvas is looked up once, while the scene is constructed, and every draw helper reuses
     * it.
     */
    public final Canvas getCanvas() {
        return canvas;
    }

    public final SoundPlayer getSoundPlayer() {
        return getGame().getSoundPlayer();
    }

    //----------------------------------------------------------------------------------------------
    // Scene Management
    //----------------------------------------------------------------------------------------------

    private int state = -1;
    /**
     * ticks counts calls to tick() from 0; stateStartTick holds the ticks value at the last
     * setState, so getStateTicks is 0 until the next tick.
     */
    private int ticks = 0;
    private int stateStartTick = 0;

    public final int getState() {
        return state;
    }

    public final int getTicks() {
        return ticks;
    }

    public final int getStateTicks() {
        return ticks - stateStartTick;
    }

    public static final int ON_UPDATE = 0;
    public static final int ON_TIMEOUT = 1;

    /**
     * Runs onStateExit for the old state and onStateEnter for the new one, skipping either hook
     * when its state is -1, and restarts the state tick count; setting the same state again still
     * runs both hooks and resets the count.
     */
    public void setState(int state) {
        if (this.state != -1) {
            onStateExit(this.state);
        }

        this.state = state;
        this.stateStartTick = ticks;

        if (this.state != -1) {
            onStateEnter(this.state);
        }
    }

    protected final void tick() {
        // The count rises before dispatch, so the first update sees getTicks() == 1, and a state
        // set during tick t reports 1 state tick on tick t + 1.
        ticks += 1;
        dispatchStateEvent(state);
    }

    protected void onStateEnter(int state) {
    }

    protected void onStateExit(int state) {
    }

    /**
     * ON_UPDATE and ON_TIMEOUT double as state values; any other state, including the initial -1,
     * makes a tick do nothing beyond counting.
     */
    protected void dispatchStateEvent(int state) {
        switch (state) {
        case ON_UPDATE:
            update();
            break;
        case ON_TIMEOUT:
            checkTimeout();
            break;
        }
    }

    protected abstract void update();

    //----------------------------------------------------------------------------------------------
    // Mini API for Score handling
    //----------------------------------------------------------------------------------------------

    private IntValue scoreCounter = new IntValue(0);
    /**
     * Starts dirty so the first drawScore builds the text even at score 0; addScore marks it dirty
     * again, so the text is rebuilt only after a change.
     */
    private boolean scoreDirty = true;

    public final int getScore() {
        return scoreCounter.get();
    }

    public final void addScore(int value) {
        scoreCounter.set(scoreCounter.get() + value);
        this.scoreDirty = true;
    }

    //----------------------------------------------------------------------------------------------
    // Mini API for Score label
    //----------------------------------------------------------------------------------------------

    private Label scoreLabel;

    /**
     * Creates the label on the scene canvas; an outline is added only for a nonzero thickness,
     * using bgColor as its color.
     */
    protected final void initScoreLabel(int fontSize, int color, int bgColor, int thickness) {
        this.scoreLabel = getGame().createLabel(this.getCanvas());
        this.scoreLabel.setup(color, fontSize, 0, 256, 32);
        if (thickness != 0) {
            this.scoreLabel.setOutline(bgColor, thickness, thickness);
        }
    }

    /**
     * Rebuilds the label text only when the score changed, but draws the label on every call.
     */
    protected final void drawScore(int x, int y) {
        if (scoreDirty) {
            StringBuilder text = scoreLabel.editText(true);
            text.append("Score: ");
            StringUtil.appendInt(text, getScore());
            scoreLabel.setText(text);
            scoreDirty = false;
        }

        scoreLabel.draw(x, y, 0, 0);
    }

    //----------------------------------------------------------------------------------------------
    // Mini API for Emphasis text
    //----------------------------------------------------------------------------------------------

    private Label messageLabel;
    private int messageUntilTick = 0;

    protected final void initMessageLabel(int fontSize, int color, int bgColor, int thickness) {
        this.messageUntilTick = 0;
        this.messageLabel = getGame().createLabel(this.getCanvas());
        this.messageLabel.setup(color, fontSize, 1, getWidth(), 32);
        if (thickness != 0) {
            this.messageLabel.setOutline(bgColor, thickness, thickness);
        }
    }

    protected final void drawMessage(float y) {
        // The message shows while its end tick is still ahead, so showMessage(text, 90) at tick t
        // keeps it visible through tick t + 89; the initial value 0 keeps it hidden.
        if (messageUntilTick > getTicks()) {
            messageLabel.draw(getWidth() / 2, y, 0.5f, 0.5f);
        }
    }

    public final void showMessage(String message, int duration) {
        // Null or empty messages are ignored and leave any current message running; with no
        // message label the call does nothing.
        if (message != null && message.length() != 0) {
            if (messageLabel == null) {
                return;
            }

            messageLabel.setText(message);
            messageUntilTick = getTicks() + duration;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Mini API for Timeout effect
    //----------------------------------------------------------------------------------------------

    private int timeoutTicks;
    private int difficulty;

    /**
     * Converts milliseconds to ticks with the subclass frame interval, truncating, with a floor of
     * 1 so even a tiny timeout fires: 10 ms at 1000/120 ms per frame gives 1.2, so 1 tick, and 1
     * ms gives 0, raised to 1.
     */
    protected void setTimeout(int millis) {
        this.timeoutTicks = Math.max(1, (int) (millis / this.getFrameInterval()));
    }

    protected void checkTimeout() {
        // This uses equality, not >=, so game over fires once, exactly timeoutTicks ticks after
        // entering the state.
        if (getStateTicks() == this.timeoutTicks) {
            getGame().gameOver(this.getScore());
        }
    }

    protected void drawEffect(int y) {
        // The progress argument stops at timeoutTicks / 2, so the image stops moving halfway
        // through the timeout; with timeoutTicks 180 that is tick 90.
        if (this.getState() == ON_TIMEOUT) {
            Canvas canvas = this.getCanvas();
            float offset = Utils.ease(y,
                    (timeoutTicks / 20.0f),
                    Math.min(timeoutTicks / 2.0f, getStateTicks()));

            // Only in ON_TIMEOUT, image 0 is drawn centered on the scene width at y minus the
            // eased offset.
            canvas.drawImage(0, getWidth() / 2, y - offset, 0.5f, 0.5f);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Mini API for Drawing system
    //----------------------------------------------------------------------------------------------

    /**
     * Resets the canvas. Subclasses rebuild their scene elements here.
     */
    protected void resetCanvas() {
        this.getCanvas().reset(false);
    }

    /**
     * Width of scene coordinate system. By default, 320.
     */
    @Override
    public int getWidth() {
        // StarJumpLevel's clipping and projection use these same 320 and 480 values as literals
        // rather than calling these methods.
        return 320;
    }

    /**
     * Height of scene coordinate system. By default, 480.
     */
    @Override
    public int getHeight() {
        return 480;
    }

    public final void setCanvasColor(int color) {
        this.getCanvas().setBackgroundColor(color);
    }
}
