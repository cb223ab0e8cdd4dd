package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * Stand-in for HMS's MLImageSegmentation: the result for one frame. getMasks() holds one byte
 * per pixel, 1 for the figure and 0 for the background; getForeground() is the frame with the
 * background made transparent. Either is null when the scene left it out.
 */
public class MLImageSegmentation {
    private final byte[] masks;
    private final Bitmap foreground;

    public MLImageSegmentation(byte[] masks, Bitmap foreground) {
        this.masks = masks;
        this.foreground = foreground;
    }

    public byte[] getMasks() {
        return masks;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
