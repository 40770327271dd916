/*
 * An immutable record of one finished run, built by GameHost.onGameOver. levelNumber is the
 * level's position in the launcher's list, or 0 when the id was not listed.
 */
package net.dalrezo.android.ui;

/**
 * The outcome of a run: its level and score.
 */
public class GameResult {
    private final int levelId;
    private final int levelNumber;
    private final int score;

    public GameResult(int levelId, int levelNumber, int score) {
        this.levelId = levelId;
        this.levelNumber = levelNumber;
        this.score = score;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getScore() {
        return score;
    }
}
