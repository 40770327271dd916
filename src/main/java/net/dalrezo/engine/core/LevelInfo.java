/*
 * Holds a launcher level's id and its 1-based position. toString shows only the position, so level
 * lists read "Level 1", "Level 2" whatever the ids.
 */
package net.dalrezo.engine.core;

/**
 * A level of a launcher: its id and its number, counted from 1 in the launcher's order.
 */
public class LevelInfo {
    private final int id;
    private final int number;

    /**
     * Package-private, so only core code creates levels.
     */
    LevelInfo(int id, int number) {
        this.id = id;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "Level " + number;
    }
}
