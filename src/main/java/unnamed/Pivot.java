/*
 * setOn reads the view's size when called, so a middle pivot needs a laid-out view: width 200
 * gives pivot 100, an unmeasured view gives 0. Any axis other than 0 sets y.
 */
package unnamed;

import android.view.View;

/**
 * Where on one axis a list item scales from: axis 0 is x, 1 is y; a point of -1 is the middle of
 * the item, any other value a distance in pixels from its left or top edge.
 */
public class Pivot {
    public final int axis;
    public final int pivotPoint;

    public Pivot(int axis, int pivotPoint) {
        this.axis = axis;
        this.pivotPoint = pivotPoint;
    }

    public void setOn(View view) {
        if (axis == 0) {
            view.setPivotX(pivotPoint == -1 ? view.getWidth() * 0.5f : pivotPoint);
        } else {
            view.setPivotY(pivotPoint == -1 ? view.getHeight() * 0.5f : pivotPoint);
        }
    }
}
