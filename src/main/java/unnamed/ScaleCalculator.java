/*
 * Turns an available width and height into a size with the stored aspectRatio, picking the rule by
 * scaleType. It keeps the result in lastWidth and lastHeight so that each call reports whether the
 * size changed. FIT_CENTER fits inside the area, FIT_WIDTH and FIT_HEIGHT keep one side, and any
 * other type covers it.
 */
package unnamed;

import android.graphics.Point;

public final class ScaleCalculator {
    public float aspectRatio;
    public int lastWidth;
    public int lastHeight;
    public ScaleType scaleType;

    /**
     * aspectRatio must be positive. With zero, width / aspectRatio is infinite and the int cast
     * yields Integer.MAX_VALUE. Adding 0.5 rounds to nearest.
     */
    public final boolean updateSize(int width, int height) {
        Point point;
        if (this.scaleType == ScaleType.FIT_CENTER) {
            // With aspectRatio 1.5 and 300 by 300, 300 is not above 450, so the width is kept and
            // the height becomes 200.
            if (width > this.aspectRatio * ((float) height)) {
                point = new Point((int) ((((float) height) * this.aspectRatio) + 0.5d), height);
            } else {
                point = new Point(width, (int) ((((float) width) / this.aspectRatio) + 0.5d));
            }
        } else if (this.scaleType == ScaleType.FIT_WIDTH) {
            if (width == 0 || height == 0) {
                point = new Point(0, 0);
            } else {
                point = new Point(width, (int) ((((float) width) / this.aspectRatio) + 0.5d));
            }
        } else if (this.scaleType == ScaleType.FIT_HEIGHT) {
            if (width == 0 || height == 0) {
                point = new Point(0, 0);
            } else {
                point = new Point((int) ((((float) height) * this.aspectRatio) + 0.5d), height);
            }
        } else if (width == 0 || height == 0) {
            point = new Point(0, 0);
        } else if (this.aspectRatio > (((float) width) * 1.0f) / ((float) height)) {
            point = new Point((int) ((((float) height) * this.aspectRatio) + 0.5d), height);
        } else {
            point = new Point(width, (int) ((((float) width) / this.aspectRatio) + 0.5d));
        }
        // Both fields are stored either way; only the return value says whether the size moved.
        if (point.x != this.lastWidth || point.y != this.lastHeight) {
            this.lastWidth = point.x;
            this.lastHeight = point.y;
            return true;
        }
        this.lastWidth = point.x;
        this.lastHeight = point.y;
        return false;
    }
}
