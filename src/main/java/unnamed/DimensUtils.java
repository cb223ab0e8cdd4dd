/*
 * Gives the screen height for bottom sheets and converts GL frames into the smaller NV21 images
 * the segmenters read.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Screen measures for the bottom sheets, and the pixel-format conversion of the video cut-out: the
 * frames read back from GL are RGBA, and both segmenters take NV21 at a smaller size.
 */
public final class DimensUtils {

    private DimensUtils() {
    }

    /**
     * The background chooser opens at the full screen height, so its tools show without dragging
     * the sheet up first.
     */
    public static int getPeekHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales the RGBA frame (width x height, 4 bytes a pixel) to targetWidth x targetHeight by
     * nearest pixel and writes it as NV21 into out: the full-size Y plane, then V and U
     * interleaved at half size. out must hold targetWidth * targetHeight * 3 / 2 bytes; both
     * target sides must be even.
     */
    public static void rgbaToNv21(byte[] rgba, int width, int height, int targetWidth, int targetHeight, byte[] out) {
        int uvIndex = targetWidth * targetHeight;
        for (int y = 0; y < targetHeight; y++) {
            // Nearest pixel by integer division: scaling 640x480 to 320x240, target row 1 reads
            // source row 1 * 480 / 240 = 2, and column 1 reads source column 2.
            int sourceRow = (y * height / targetHeight) * width;
            for (int x = 0; x < targetWidth; x++) {
                // Each source pixel takes four bytes; the alpha byte at p + 3 is ignored.
                int p = (sourceRow + x * width / targetWidth) * 4;
                int r = rgba[p] & 255;
                int g = rgba[p + 1] & 255;
                int b = rgba[p + 2] & 255;
                // BT.601 studio-swing conversion, as camera NV21 frames use.
                out[y * targetWidth + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // The luma line above maps white (255, 255, 255) to (220 * 255 + 128) >> 8 = 219,
                // plus 16 = 235. Chroma comes once per 2x2 block, from its top-left pixel, with V
                // written before U as NV21 requires; for any grey both come to 128.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
