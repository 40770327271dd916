/*
 * Keeps a bitmask of held game keys, which GameView updates on key events; getPressedKeys reports
 * it.
 */
package net.dalrezo.engine.core;

import android.view.KeyEvent;

/**
 * The keys held down, as bit flags. Flag 4 is the jump key: D-pad centre, Enter or Space.
 */
public class KeyInput {
    private int pressedKeys;

    public int getPressedKeys() {
        return pressedKeys;
    }

    /**
     * Returns false for a key that sets no flag.
     */
    boolean onKey(int keyCode, boolean down) {
        int flag = 0;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_SPACE:
            flag = 4;
            break;
        }
        // A flag of 0 leaves the mask as it was. The three jump keys share flag 4, so releasing
        // any one of them clears it while another is still held.
        pressedKeys = down ? (pressedKeys | flag) : (pressedKeys & ~flag);
        return flag != 0;
    }
}
