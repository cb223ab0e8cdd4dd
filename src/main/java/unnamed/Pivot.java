package unnamed;

import android.view.View;

/**
 * The point an item of a background list scales about, on one axis (0 = x, 1 = y): -1 is the
 * item's centre, any other value a distance in pixels from its left or top edge.
 */
public final class Pivot {
    public final int axis;
    public final int point;

    public Pivot(int axis, int point) {
        this.axis = axis;
        this.point = point;
    }

    public void setOn(View view) {
        if (axis == 0) {
            view.setPivotX(point == -1 ? view.getWidth() * 0.5f : point);
        } else {
            view.setPivotY(point == -1 ? view.getHeight() * 0.5f : point);
        }
    }
}
