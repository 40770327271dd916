/*
 * Pins Utils.ease's start value and halfway point, and randomInt's excluded maximum.
 */
package net.dalrezo.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void easeFallsFromItsStartTowardZero() {
        assertEquals(200f, Utils.ease(200, 9, 0), 0);
        assertEquals(100f, Utils.ease(200, 9, 9), 1e-4);
        // At t = 90: 1800 / 99 is about 18.2, which lies between 0 and 20.
        assertTrue(Utils.ease(200, 9, 90) < 20 && Utils.ease(200, 9, 90) > 0);
    }

    @Test
    public void randomIntLeavesOutItsMaximum() {
        for (int i = 0; i < 100; i++) {
            // With max = min + 1, nextInt(1) always yields 0, so the result is always 1000.
            assertEquals(1000, Utils.randomInt(1000, 1001));
            int value = Utils.randomInt(8000, 8002);
            assertTrue(value == 8000 || value == 8001);
        }
    }
}
