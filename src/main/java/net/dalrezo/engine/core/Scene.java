/*
 * Base for a game screen that the frame loop drives, updating and then drawing each tick;
 * subclasses supply the size and may change the tick length.
 */
package net.dalrezo.engine.core;

/**
 * A screen of a game. The frame loop calls onUpdate, then onDraw, once each per tick.
 */
public abstract class Scene {
    private final Game game;

    public Scene(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Milliseconds per tick.
     */
    public float getFrameInterval() {
        // 1000 / 60f is about 16.67 ms, 60 ticks a second; the float divisor keeps the result from
        // truncating to 16.
        return 1000 / 60f;
    }

    public abstract void onUpdate();

    public abstract void onDraw();
}
