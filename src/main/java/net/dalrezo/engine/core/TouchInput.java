/*
 * Holds one touch flag; the field is package-private, so only core code sets it.
 */
package net.dalrezo.engine.core;

/**
 * Whether the game view is being touched.
 */
public class TouchInput {
    boolean touching;

    public boolean isTouching() {
        return touching;
    }
}
