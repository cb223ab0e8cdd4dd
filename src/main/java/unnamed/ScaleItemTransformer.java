/*
 * Scales each carousel item by its distance from the centre, equally on both axes. The pivots are
 * set on the item first, so the scaling is anchored at them.
 */
package unnamed;

import android.view.View;

/**
 * Item transformer of DiscreteScrollView: the centred item is drawn at minScale + scaleRange and
 * its neighbours shrink towards minScale the farther they are from the centre.
 */
public class ScaleItemTransformer {
    public Pivot pivotX = new Pivot(0, -1);
    public Pivot pivotY = new Pivot(1, -1);
    public float minScale = 0.8f;
    public float scaleRange = 0.2f;

    /**
     * position is the item's distance from the centre in item widths: 0 centred, -1 or 1 one item
     * to the side; farther items are treated as 1.
     */
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        // Position 0.5 gives closeness 0.5 and scale 0.9; position -2 is capped at 1, giving scale
        // 0.8.
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + scaleRange * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
