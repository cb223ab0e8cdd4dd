package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared by the ML Kit selfie segmentation and HMS image segmentation stand-ins (neither model is
 * available here): computes a foreground confidence per pixel from the image itself. The
 * backdrop colour is estimated from the image border, and a pixel's confidence rises smoothly
 * from 0 to 1 as its colour moves away from it, so a figure on a plain or green backdrop is cut
 * out.
 */
public final class ForegroundEstimator {
    /** Async segmentation runs here, off the caller's thread, as the real detectors do. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "segmentation");
        thread.setDaemon(true);
        return thread;
    });

    public static final int NV21 = ImageFormat.NV21;

    private ForegroundEstimator() {
    }

    public static int[] pixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        return argb;
    }

    /** NV21: a full-size Y plane, then interleaved V/U at half size in both directions. */
    public static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xFF) - 16;
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                float c = 1.164f * Math.max(luma, 0);
                int r = clamp(Math.round(c + 1.596f * v));
                int g = clamp(Math.round(c - 0.813f * v - 0.391f * u));
                int b = clamp(Math.round(c + 2.018f * u));
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    /** Turns the pixels by 0, 90, 180 or 270 degrees clockwise; 90 and 270 swap the sides. */
    public static int[] rotate(int[] argb, int width, int height, int degrees) {
        int turns = ((degrees / 90) % 4 + 4) % 4;
        if (turns == 0) {
            return argb;
        }
        int[] rotated = new int[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int target;
                if (turns == 1) {
                    target = x * height + (height - 1 - y);
                } else if (turns == 2) {
                    target = (height - 1 - y) * width + (width - 1 - x);
                } else {
                    target = (width - 1 - x) * height + y;
                }
                rotated[target] = argb[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * One confidence in 0..1 per pixel, row by row. The backdrop is the per-channel median of a
     * thin border ring, so a figure that touches part of the edge does not shift it; the ramp
     * starts above the border's own colour spread, so noise and soft shading in the backdrop stay
     * background.
     */
    public static float[] confidences(int[] argb, int width, int height) {
        float[] confidence = new float[width * height];
        if (width == 0 || height == 0) {
            return confidence;
        }
        // ML Kit's selfie segmenter runs a trained model and needs no backdrop, but here the
        // backdrop is read from a border ring 1/40 of the shorter side wide, at least 1 pixel: 12
        // pixels for a 640x480 frame.
        int ring = Math.max(1, Math.min(width, height) / 40);
        int[][] histograms = new int[3][256];
        int borderCount = 0;
        for (int y = 0; y < height; y++) {
            boolean edgeRow = y < ring || y >= height - ring;
            for (int x = 0; x < width; x++) {
                if (edgeRow || x < ring || x >= width - ring) {
                    int pixel = argb[y * width + x];
                    histograms[0][(pixel >> 16) & 0xFF]++;
                    histograms[1][(pixel >> 8) & 0xFF]++;
                    histograms[2][pixel & 0xFF]++;
                    borderCount++;
                }
            }
        }
        int backR = median(histograms[0], borderCount);
        int backG = median(histograms[1], borderCount);
        int backB = median(histograms[2], borderCount);

        // The median distance of the border itself from the backdrop colour measures its spread.
        int[] distances = new int[443];
        for (int y = 0; y < height; y++) {
            boolean edgeRow = y < ring || y >= height - ring;
            for (int x = 0; x < width; x++) {
                if (edgeRow || x < ring || x >= width - ring) {
                    distances[(int) distance(argb[y * width + x], backR, backG, backB)]++;
                }
            }
        }
        float spread = median(distances, borderCount);
        // Unlike the model's learned output, confidence here comes from colour distance alone: a
        // border spread of 5 gives a ramp from 30 to 80, so a pixel at distance 55 gets t = 0.5
        // and, after smoothing, confidence 0.5.
        float low = 2f * spread + 20f;
        float high = low + 50f;

        for (int i = 0; i < confidence.length; i++) {
            float t = (distance(argb[i], backR, backG, backB) - low) / (high - low);
            t = Math.max(0f, Math.min(1f, t));
            confidence[i] = t * t * (3f - 2f * t);
        }
        return confidence;
    }

    private static float distance(int pixel, int r, int g, int b) {
        int dr = ((pixel >> 16) & 0xFF) - r;
        int dg = ((pixel >> 8) & 0xFF) - g;
        int db = (pixel & 0xFF) - b;
        return (float) Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static int median(int[] histogram, int count) {
        int seen = 0;
        for (int value = 0; value < histogram.length; value++) {
            seen += histogram[value];
            if (seen * 2 >= count) {
                return value;
            }
        }
        return histogram.length - 1;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
