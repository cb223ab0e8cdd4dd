/*
 * Pairs the input bitmap with the holder that receives the cut-out, so both travel together
 * through one asynchronous segmentation. Both fields are fixed at construction.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One ML Kit cut-out of the cut-out screen in flight: the photo being segmented and the screen
 * the result goes back to (TaggedCallback's onComplete reads both).
 */
public final class SegmentationRequest {
    public final Bitmap sourceBitmap;
    public final ActivityHolder resultHolder;

    public SegmentationRequest(Bitmap sourceBitmap, ActivityHolder resultHolder) {
        this.sourceBitmap = sourceBitmap;
        this.resultHolder = resultHolder;
    }
}
