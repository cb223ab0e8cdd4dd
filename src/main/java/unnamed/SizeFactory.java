/*
 * Computes the segmentation size from the captured frame size and ignores the key it is called
 * with. For ML Kit the size is left to MathUtils.createSize. The other path scales the frame to
 * the analyzer's target height, never above the frame's own height, and keeps the aspect ratio
 * with both sides even.
 */
package unnamed;

import java.util.function.Function;

/**
 * Works out the size a frame of width x height is segmented at, the first time that frame size
 * is seen (the key of the cache is "WxH"). Kind 0 is for ML Kit (MathUtils.createSize), kind 1 for
 * the HMS analyzer, whose frames are scaled to the height the speed setting chose.
 */
public final class SizeFactory implements Function<Object, ScaledSize> {
    public final int width;
    public final int height;
    public final int kind;
    public final Object segmenter;

    public SizeFactory(int width, int height, int kind, Object segmenter) {
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.segmenter = segmenter;
    }

    @Override
    public ScaledSize apply(Object key) {
        if (kind == 0) {
            return MathUtils.createSize(((MlkitSegmenter) segmenter).context, width, height);
        }
        int targetHeight = Math.min(height, ((FrameSegmenter) segmenter).targetHeight);
        // Even sides, as NV21 needs.
        int targetWidth = Math.max(2, Math.round((float) width * targetHeight / height / 2f) * 2);
        return new ScaledSize(targetWidth, Math.max(2, targetHeight / 2 * 2));
    }
}
