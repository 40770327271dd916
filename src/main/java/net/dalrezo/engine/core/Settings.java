/*
 * Plain holder of difficulty and score x; the fields are package-private, so only core code writes
 * them.
 */
package net.dalrezo.engine.core;

/**
 * The settings that a game sets through Game.configure.
 */
public class Settings {
    int difficulty;
    int scoreX;

    public int getDifficulty() {
        return difficulty;
    }

    public int getScoreX() {
        return scoreX;
    }
}
