package unnamed;

import android.view.View;

/**
 * Scales the items of a background list by their distance from the centre: the centred item at
 * minScale + maxMinDiff, items one place or more away at minScale, linearly between.
 */
public final class ItemTransformer {
    public Pivot pivotX;
    public Pivot pivotY;
    public float minScale;
    public float maxMinDiff;

    /** position is the item's offset from the centre in items: 0 centred, -1 / 1 a place away. */
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + maxMinDiff * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
