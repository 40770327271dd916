/*
 * A mutable int holder, changed and read through set and get.
 */
package net.dalrezo.engine.core;

/**
 * A mutable int.
 */
public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
