/*
 * Draws multi-line text in a fixed-size box on a Canvas, with an optional four-way outline. Text
 * is built in a reusable buffer, split into lines by setText, and drawn line by line from the
 * box's top, with the paint's font spacing between lines.
 */
package net.dalrezo.engine.core;

import android.graphics.Paint;

/**
 * Text in a box of a set size, drawn on a canvas; "\n" starts a new line.
 */
public class Label {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder text = new StringBuilder();
    /**
     * Empty until setText, so draw draws nothing before it.
     */
    private String[] lines = {};
    private int color;
    private int width;
    private int height;
    private int outlineColor;
    private int outlineX;
    private int outlineY;

    public Label(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * align 0 puts the text at the left of the box, 1 centres it.
     */
    public void setup(int color, int fontSize, int align, int width, int height) {
        this.color = color;
        this.width = width;
        this.height = height;
        paint.setTextSize(fontSize);
        paint.setTextAlign(align == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
    }

    public void setOutline(int color, int thicknessX, int thicknessY) {
        this.outlineColor = color;
        this.outlineX = thicknessX;
        this.outlineY = thicknessY;
    }

    /**
     * The label's text buffer, emptied first when clear is true. Edits show after setText.
     */
    public StringBuilder editText(boolean clear) {
        if (clear) {
            text.setLength(0);
        }
        return text;
    }

    public void setText(CharSequence value) {
        // Passing the buffer from editText skips the copy. split drops trailing empty strings, so
        // "a\n" is one line.
        if (value != text) {
            text.setLength(0);
            text.append(value);
        }
        lines = text.toString().split("\n");
    }

    /**
     * The anchor fractions pick the point of the box that lands on (x, y).
     */
    public void draw(float x, float y, float anchorX, float anchorY) {
        // E.g. width 100, anchorX 0.5 and x 160 give left 110; centred text is then drawn around
        // 160.
        float left = x - anchorX * width;
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            left += width / 2f;
        }
        // ascent is negative, so this puts the first line's top at the box's top; height only
        // positions the box and does not clip the text.
        float baseline = y - anchorY * height - paint.ascent();
        for (String line : lines) {
            if (outlineX != 0 || outlineY != 0) {
                paint.setColor(outlineColor);
                // Copies at (-X, -Y), (-X, +Y), (+X, -Y) and (+X, +Y) around the line, drawn under
                // the main text.
                for (int i = 0; i < 4; i++) {
                    canvas.getTarget().drawText(line, left + (i < 2 ? -outlineX : outlineX),
                            baseline + (i % 2 == 0 ? -outlineY : outlineY), paint);
                }
            }
            // The colour is set again for each line because the outline changed it.
            paint.setColor(color);
            canvas.getTarget().drawText(line, left, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }
}
