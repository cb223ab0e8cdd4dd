package com.huawei.hms.mlsdk.imgseg;

/**
 * Stand-in for HMS's MLImageSegmentationSetting. The scene says what a result holds: 0 masks and
 * foreground, 1 masks only, 2 foreground only. Exactness and analyzer type are accepted, but the
 * stand-in computes its mask one way for all of them.
 */
public class MLImageSegmentationSetting {
    public static final int ALL = 0;
    public static final int MASK_ONLY = 1;
    public static final int FOREGROUND_ONLY = 2;

    private final int scene;

    private MLImageSegmentationSetting(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    /** Builds the setting. */
    public static class Factory {
        private int scene = ALL;

        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public Factory setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(scene);
        }
    }
}
