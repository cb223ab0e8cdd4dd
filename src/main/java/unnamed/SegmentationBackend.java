/*
 * Reads the chosen model index once, at construction, and builds exactly one segmenter for it; the
 * other field is left null. Callers must test mode, or test for null, before using either field.
 */
package unnamed;

/**
 * The segmentation backend of one video cut-out, chosen by the model set in the settings
 * (currentModelIndex): mode 0 is ML Kit selfie segmentation (segmenter), any other mode the HMS
 * image segmentation (frameSegmenter). Only the chosen one is made. kind is the tag it is built
 * with; the cut-out uses 9.
 */
public final class SegmentationBackend {
    public final int kind;
    public final int mode;
    public final MlkitSegmenter segmenter;
    public final FrameSegmenter frameSegmenter;

    public SegmentationBackend(int kind) {
        this.kind = kind;
        // A later change of the setting does not affect a backend already built.
        this.mode = AppSettings.getInstance("").preferences.getInt("currentModelIndex", 0);
        if (mode == 0) {
            segmenter = new MlkitSegmenter(AppContextHolder.getAppContext());
            frameSegmenter = null;
        } else {
            segmenter = null;
            frameSegmenter = new FrameSegmenter();
        }
    }
}
