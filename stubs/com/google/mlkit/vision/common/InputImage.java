package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

import com.google.mlkit.vision.segmentation.ForegroundEstimator;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's InputImage: the image to segment, turned upright and copied into ARGB
 * pixels when it is made, so the caller may reuse its buffer at once.
 */
public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = ForegroundEstimator.NV21;

    private final int[] pixels;
    private final int width;
    private final int height;

    private InputImage(int[] pixels, int width, int height, int rotationDegrees) {
        this.pixels = ForegroundEstimator.rotate(pixels, width, height, rotationDegrees);
        boolean sideways = rotationDegrees % 180 != 0;
        this.width = sideways ? height : width;
        this.height = sideways ? width : height;
    }

    /** Only NV21 frames are read here; the buffer is read from its position on. */
    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees,
            int format) {
        // Any other format throws here, where ML Kit's InputImage also accepts YV12 frames.
        if (format != IMAGE_FORMAT_NV21) {
            throw new IllegalArgumentException("Unsupported image format: " + format);
        }
        byte[] nv21 = new byte[width * height * 3 / 2];
        byteBuffer.duplicate().get(nv21);
        return new InputImage(ForegroundEstimator.nv21ToArgb(nv21, width, height), width, height,
                rotationDegrees);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(ForegroundEstimator.pixels(bitmap), bitmap.getWidth(), bitmap.getHeight(),
                rotationDegrees);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The upright ARGB pixels, row by row. */
    public int[] getPixels() {
        return pixels;
    }
}
