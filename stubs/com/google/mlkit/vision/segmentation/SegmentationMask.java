package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for ML Kit's SegmentationMask: one float foreground confidence (0..1) per pixel of the
 * upright input image, row by row.
 */
public class SegmentationMask {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    SegmentationMask(float[] confidences, int width, int height) {
        this.buffer = ByteBuffer.allocateDirect(confidences.length * 4).order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(confidences);
        this.width = width;
        this.height = height;
    }

    /** The same buffer on every call, so reads through it move one shared position. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
