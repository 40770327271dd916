/*
 * Appends an int's decimal digits and returns the same builder for chaining.
 */
package net.dalrezo.engine.core;

public final class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder appendInt(StringBuilder text, int value) {
        return text.append(value);
    }
}
