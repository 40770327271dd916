/*
 * Wraps an ARGB bitmap and an Android canvas that draws on it; all drawing goes through one shared
 * paint, whose colour stays set between calls. Images are decoded on first use and cached by
 * number, and reset can drop the cache. GameView stretches the bitmap over the view, Label draws
 * through getTarget, and the touch input is stored here for GameView to update.
 */
package net.dalrezo.engine.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;

/**
 * Draws in scene coordinates on a bitmap of the scene's size, which the game view shows scaled.
 * Image n is the drawable "image" + n.
 */
public class Canvas {
    private final Context context;
    private final Bitmap bitmap;
    private final android.graphics.Canvas target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Decoded images by number, filled on first draw.
     */
    private final SparseArray<Bitmap> images = new SparseArray<>();
    private final TouchInput touchInput = new TouchInput();

    public Canvas(Context context, int width, int height) {
        this.context = context;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.target = new android.graphics.Canvas(bitmap);
        // Starts black with a white paint, as reset leaves it.
        reset(true);
    }

    public static int argb(int a, int r, int g, int b) {
        return Color.argb(a, r, g, b);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public TouchInput getTouchInput() {
        return touchInput;
    }

    /**
     * Package-private, for Label's text drawing.
     */
    android.graphics.Canvas getTarget() {
        return target;
    }

    /**
     * Clears to black and resets the colour. Unless keepImages, images are loaded again when
     * next drawn.
     */
    public void reset(boolean keepImages) {
        if (!keepImages) {
            images.clear();
        }
        setBackgroundColor(Color.BLACK);
        resetColor();
    }

    /**
     * Fills the whole canvas with the color.
     */
    public void setBackgroundColor(int color) {
        // Replaces every pixel, with no blending.
        bitmap.eraseColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * White: shapes white, images as they are.
     */
    public void resetColor() {
        paint.setColor(Color.WHITE);
    }

    public void fillRect(float x, float y, float width, float height) {
        target.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawLine(float x1, float y1, float x2, float y2, float width) {
        // The width stays on the shared paint; fillRect is not affected, as the paint keeps its
        // default fill style.
        paint.setStrokeWidth(width);
        target.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawImage(int image, float x, float y, float anchorX, float anchorY) {
        drawImageRotated(image, x, y, anchorX, anchorY, 1, 1, 0);
    }

    public void drawImageScaled(int image, float x, float y, float anchorX, float anchorY,
            float scaleX, float scaleY) {
        drawImageRotated(image, x, y, anchorX, anchorY, scaleX, scaleY, 0);
    }

    /**
     * The anchor fractions pick the point of the image that lands on (x, y); the image is
     * scaled and turned by angle radians around it.
     */
    public void drawImageRotated(int image, float x, float y, float anchorX, float anchorY,
            float scaleX, float scaleY, float angle) {
        Bitmap b = images.get(image);
        if (b == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // No density scaling, so an image keeps its pixel size and one pixel is one scene
            // unit.
            options.inScaled = false;
            b = BitmapFactory.decodeResource(context.getResources(), context.getResources()
                    .getIdentifier("image" + image, "drawable", context.getPackageName()), options);
            images.put(image, b);
        }
        // The matrix steps run in order: move the anchor point to the origin, scale, rotate, then
        // move it to (x, y). E.g. a 40 by 20 image with anchor 0.5, 0.5 drawn at (100, 200) starts
        // with its corner at (-20, -10), so it spans 80 to 120 and 190 to 210; with scale 2 it
        // spans 60 to 140 and 180 to 220.
        matrix.setTranslate(-anchorX * b.getWidth(), -anchorY * b.getHeight());
        matrix.postScale(scaleX, scaleY);
        // postRotate takes degrees, while this method takes radians.
        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postTranslate(x, y);
        target.drawBitmap(b, matrix, paint);
    }
}
