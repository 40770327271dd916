/*
 * Holds one game's state: the canvas and sounds given by attach, key input, settings, string
 * constants, the current scene, and the launcher that registers itself. GameView calls tick each
 * frame to update and draw the scene. gameOver clears the scene and passes the score to the
 * handler given to attach, which must have run first.
 */
package net.dalrezo.engine.core;

import android.content.Context;

import java.util.HashMap;
import java.util.function.IntConsumer;

/**
 * A game: its canvas, sounds, input and settings, the scene being played, and its launcher.
 */
public class Game {
    private final KeyInput keyInput = new KeyInput();
    private final Settings settings = new Settings();
    private final HashMap<String, String> constants = new HashMap<>();
    private Canvas canvas;
    private SoundPlayer soundPlayer;
    private IntConsumer gameOverHandler;
    private Scene scene;
    /**
     * Set by GameLauncher's constructor rather than by a setter.
     */
    GameLauncher launcher;

    /**
     * Gives the game its canvas and sounds; gameOverHandler takes the score of each run that
     * ends.
     */
    public void attach(Context context, IntConsumer gameOverHandler) {
        // A fixed 320 by 480 scene, whatever the screen size; GameView scales it.
        this.canvas = new Canvas(context, 320, 480);
        this.soundPlayer = new SoundPlayer(context);
        this.gameOverHandler = gameOverHandler;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public KeyInput getKeyInput() {
        return keyInput;
    }

    public Settings getSettings() {
        return settings;
    }

    public void configure(int difficulty, int scoreX) {
        settings.difficulty = difficulty;
        settings.scoreX = scoreX;
    }

    public Label createLabel(Canvas canvas) {
        return new Label(canvas);
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public GameLauncher getLauncher() {
        return launcher;
    }

    public void setConstant(String key, String value) {
        // Replaces any earlier value for the key; getConstant returns null for an unknown key.
        constants.put(key, value);
    }

    public String getConstant(String key) {
        return constants.get(key);
    }

    /**
     * Ends the level and hands the score on.
     */
    public void gameOver(int score) {
        // Cleared before the handler runs, so tick draws nothing more and GameView falls back to
        // 60 frames a second.
        scene = null;
        gameOverHandler.accept(score);
    }

    /**
     * One frame: the scene updates, then, unless the update ended it, draws.
     */
    void tick() {
        // Held locally because onUpdate may end the run or set a new scene. In that case the old
        // scene is not drawn, and a new scene first draws after its own update in the next frame.
        Scene current = scene;
        if (current != null) {
            current.onUpdate();
            if (scene == current) {
                current.onDraw();
            }
        }
    }
}
