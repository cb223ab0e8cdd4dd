package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

import com.google.mlkit.vision.segmentation.ForegroundEstimator;

import java.nio.ByteBuffer;

/**
 * Stand-in for HMS's MLFrame: the image to analyse, copied into ARGB pixels when it is made, so
 * the caller may reuse its buffer at once. It is read as given (the code only passes quadrant 0).
 */
public class MLFrame {
    private final int[] pixels;
    private final int width;
    private final int height;

    private MLFrame(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /** Only NV21 frames (format 17) are read here; the buffer is read from its position on. */
    public static MLFrame fromByteBuffer(ByteBuffer byteBuffer, Property property) {
        if (property.formatType != ForegroundEstimator.NV21) {
            throw new IllegalArgumentException("Unsupported frame format: " + property.formatType);
        }
        byte[] nv21 = new byte[property.width * property.height * 3 / 2];
        byteBuffer.duplicate().get(nv21);
        return new MLFrame(ForegroundEstimator.nv21ToArgb(nv21, property.width, property.height),
                property.width, property.height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The ARGB pixels, row by row. */
    public int[] getPixels() {
        return pixels;
    }

    /** Makes a frame from a bitmap. */
    public static class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(ForegroundEstimator.pixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** Size and format of a frame given as a byte buffer. */
    public static class Property {
        private final int formatType;
        private final int width;
        private final int height;

        private Property(int formatType, int width, int height) {
            this.formatType = formatType;
            this.width = width;
            this.height = height;
        }

        /** Builds a property; the quadrant is accepted but frames are read as given. */
        public static class Creator {
            private int formatType = ForegroundEstimator.NV21;
            private int width;
            private int height;

            public Creator setFormatType(int formatType) {
                this.formatType = formatType;
                return this;
            }

            public Creator setWidth(int width) {
                this.width = width;
                return this;
            }

            public Creator setHeight(int height) {
                this.height = height;
                return this;
            }

            public Creator setQuadrant(int quadrant) {
                return this;
            }

            public Property create() {
                return new Property(formatType, width, height);
            }
        }
    }
}
