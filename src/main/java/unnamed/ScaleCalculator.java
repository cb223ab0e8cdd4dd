package unnamed;

import android.graphics.Point;

/**
 * Computes a view size from the available size and aspectRatio (width/height), and reports whether
 * it changed.
 */
public final class ScaleCalculator {
    public float aspectRatio;
    public int lastWidth;
    public int lastHeight;
    public ScaleType scaleType;

    /**
     * aspectRatio must be positive. With zero, i / aspectRatio is infinite and the int cast yields
     * Integer.MAX_VALUE. Adding 0.5 rounds to nearest.
     */
    public final boolean updateSize(int i, int i2) {
        Point point;
        if (this.scaleType == ScaleType.FIT_CENTER) {
            // FIT_CENTER fits inside the space. With ratio 1.5 and 1000x500, 1000 > 750 gives
            // 750x500.
            if (i > this.aspectRatio * ((float) i2)) {
                point = new Point((int) ((((float) i2) * this.aspectRatio) + 0.5d), i2);
            } else {
                point = new Point(i, (int) ((((float) i) / this.aspectRatio) + 0.5d));
            }
        } else if (this.scaleType == ScaleType.FIT_WIDTH) {
            if (i == 0 || i2 == 0) {
                point = new Point(0, 0);
            } else {
                point = new Point(i, (int) ((((float) i) / this.aspectRatio) + 0.5d));
            }
        } else if (this.scaleType == ScaleType.FIT_HEIGHT) {
            if (i == 0 || i2 == 0) {
                point = new Point(0, 0);
            } else {
                point = new Point((int) ((((float) i2) * this.aspectRatio) + 0.5d), i2);
            }
        } else if (i == 0 || i2 == 0) {
            point = new Point(0, 0);
        } else if (this.aspectRatio > (((float) i) * 1.0f) / ((float) i2)) {
            point = new Point((int) ((((float) i2) * this.aspectRatio) + 0.5d), i2);
        } else {
            point = new Point(i, (int) ((((float) i) / this.aspectRatio) + 0.5d));
        }
        int i3 = point.x;
        // The new size is always stored, but true is returned only when it differs.
        if (i3 != this.lastWidth || point.y != this.lastHeight) {
            this.lastWidth = i3;
            this.lastHeight = point.y;
            return true;
        }
        this.lastWidth = i3;
        this.lastHeight = point.y;
        return false;
    }
}
