/*
 * Renders a Label onto a 100×100 canvas and counts bands of non-black rows. The check is that text
 * added through editText appears on separate lines only after it goes back through setText.
 */
package net.dalrezo.engine.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelTest {

    /** The number of separate bands of rows that hold text. */
    private static int lines(Canvas canvas) {
        int bands = 0;
        boolean inText = false;
        // A band starts at each row with any non-black pixel that follows a row without one; for
        // example, lit rows 2–9 and 14–20 give 2.
        for (int y = 0; y < canvas.getBitmap().getHeight(); y++) {
            boolean text = false;
            for (int x = 0; x < canvas.getBitmap().getWidth(); x++) {
                text |= canvas.getBitmap().getPixel(x, y) != Color.BLACK;
            }
            bands += text && !inText ? 1 : 0;
            inText = text;
        }
        return bands;
    }

    @Test
    public void editedTextShowsOnItsOwnLinesAfterSetText() {
        Canvas canvas = new Canvas(RuntimeEnvironment.getApplication(), 100, 100);
        Label label = new Label(canvas);
        label.setup(Color.WHITE, 16, 0, 100, 100);
        label.setText("Score");
        label.editText(true).append("TOUCH\nand HOLD");
        label.draw(0, 0, 0, 0);
        // Before setText, the edited text, newline included, draws as a single band.
        assertEquals(1, lines(canvas));

        // The canvas is reset first, so pixels from the earlier drawing do not join the new count.
        canvas.reset(true);
        // Passing the edited builder back to setText makes the newline split the text into two
        // bands.
        label.setText(label.editText(false));
        label.draw(0, 0, 0, 0);
        assertEquals(2, lines(canvas));
    }
}
