/*
 * Base for a game's level list: a subclass adds the levels once, lazily on the first getLevels
 * call, and starts a level by id. Constructing a launcher registers it as the game's launcher.
 */
package net.dalrezo.engine.core;

import java.util.ArrayList;

/**
 * Lists the levels of a game and starts them.
 */
public abstract class GameLauncher {
    private final Game game;
    private ArrayList<LevelInfo> levels;

    public GameLauncher(Game game) {
        this.game = game;
        game.launcher = this;
    }

    protected abstract void addLevels(ArrayList<LevelInfo> levels);

    public abstract void startLevel(int id);

    /**
     * Makes the level with the given id, numbered after the levels added so far.
     */
    protected LevelInfo createLevel(int id) {
        // Only valid inside addLevels, while the list exists and grows; e.g. the third level added
        // gets number 3.
        return new LevelInfo(id, levels.size() + 1);
    }

    public ArrayList<LevelInfo> getLevels() {
        if (levels == null) {
            levels = new ArrayList<>();
            addLevels(levels);
        }
        return levels;
    }

    public Game getGame() {
        return game;
    }

    public boolean hasLevelSequence() {
        return getLevels().size() > 1;
    }

    /**
     * The level after the given level number, or null after the last.
     */
    public LevelInfo getNextLevel(int levelNumber) {
        // Numbers start at 1, so index levelNumber holds the next level: with three levels, 2
        // gives level 3 and 3 gives null.
        return levelNumber >= 0 && levelNumber < getLevels().size() ? levels.get(levelNumber) : null;
    }

    public boolean canDownloadLevels() {
        return false;
    }

    /**
     * Keys and values in turn, or null.
     */
    public String[] getConstants() {
        return null;
    }
}
