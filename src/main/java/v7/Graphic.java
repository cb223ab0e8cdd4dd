/*
 * Wraps one bitmap for an overlay to paint: each draw stretches the whole bitmap over the canvas's
 * full size, reusing one Rect, and draws nothing once the bitmap is recycled.
 */
package v7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One camera picture drawn on the background changer's overlay (ui.views.overlay.GraphicOverlay):
 * the segmented frame, stretched over the whole overlay. The overlay recycles the bitmap when it
 * clears its graphics.
 */
public class Graphic {
    private final Bitmap bitmap;
    private final Rect target = new Rect();

    public Graphic(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a frame whose bitmap was already freed is skipped.
        if (bitmap.isRecycled()) {
            return;
        }
        target.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(bitmap, null, target, null);
    }
}
