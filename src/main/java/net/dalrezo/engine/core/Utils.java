/*
 * Static helpers for bit flags, random ints drawn from one shared Random, and a hyperbolic
 * falloff.
 */
package net.dalrezo.engine.core;

import java.util.Random;

public final class Utils {
    private static final Random RANDOM = new Random();

    private Utils() {
    }

    public static boolean hasFlag(int flags, int flag) {
        // True if any bit of flag is set, so a multi-bit flag also matches on a partial overlap.
        return (flags & flag) != 0;
    }

    /**
     * A random int from min to max, max excluded.
     */
    public static int randomInt(int min, int max) {
        // nextInt throws unless max > min; for example, (8000, 8002) gives 8000 or 8001.
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * Falls smoothly from a at t = 0 toward 0 as t grows; at t = b it is a / 2.
     */
    public static float ease(float a, float b, float t) {
        // For example, a = 200, b = 9, t = 9 gives 1800 / 18 = 100.
        return a * b / (b + t);
    }
}
