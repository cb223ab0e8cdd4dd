package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.view.SurfaceHolder;

import com.huawei.hms.common.size.Size;

import java.io.IOException;

/**
 * Plain stand-in for HMS's LensEngine, the camera engine that feeds preview frames to the
 * analyzers. No camera is driven here: it keeps the display size it was given, and running it
 * shows nothing and delivers no frames.
 */
public class LensEngine {
    private final Size displayDimension;

    private LensEngine(Size displayDimension) {
        this.displayDimension = displayDimension;
    }

    public Size getDisplayDimension() {
        return displayDimension;
    }

    public void run(SurfaceHolder holder) throws IOException {
        // No camera to start.
    }

    public void close() {
        // Nothing was started.
    }

    public void release() {
        close();
    }

    /** Takes the engine's settings; only the display size is kept. */
    public static class Creator {
        private int width;
        private int height;

        /**
         * The context and analyzer are dropped, so this engine never feeds a frame to any analyzer
         * or calls its transactor. HMS's engine passes each camera frame on to them.
         */
        public Creator(Context context, MLCompositeAnalyzer analyzer) {
        }

        public Creator setLensType(int lensType) {
            return this;
        }

        public Creator applyDisplayDimension(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Creator applyFps(float fps) {
            return this;
        }

        public Creator setFocusMode(String focusMode) {
            return this;
        }

        public Creator enableAutomaticFocus(boolean enable) {
            return this;
        }

        public LensEngine create() {
            return new LensEngine(new Size(width, height));
        }
    }
}
