package com.google.mlkit.vision.segmentation.selfie;

/**
 * Stand-in for ML Kit's SelfieSegmenterOptions: the detector mode and, in stream mode, how much
 * of the previous frame's mask is blended into the next one.
 */
public class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;
    private final float streamModeSmoothingRatio;

    private SelfieSegmenterOptions(int detectorMode, float streamModeSmoothingRatio) {
        this.detectorMode = detectorMode;
        this.streamModeSmoothingRatio = streamModeSmoothingRatio;
    }

    public int getDetectorMode() {
        return detectorMode;
    }

    public float getStreamModeSmoothingRatio() {
        return streamModeSmoothingRatio;
    }

    /** Builds the options; stream mode is the default, as in ML Kit. */
    public static class Builder {
        private int detectorMode = STREAM_MODE;
        private float streamModeSmoothingRatio = 0.5f;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public Builder setStreamModeSmoothingRatio(float ratio) {
            this.streamModeSmoothingRatio = ratio;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(detectorMode, streamModeSmoothingRatio);
        }
    }
}
