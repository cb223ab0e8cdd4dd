/*
 * Static helpers: saving a bitmap to a file, sizing a video bit rate from its dimensions, and
 * choosing the ad format of the cut-out screen.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap and media helpers shared by the save paths.
 */
public final class BitRateCalc {
    private BitRateCalc() {
    }

    /**
     * Writes the bitmap to path in the given format at full quality, creating the parent folders.
     * Returns false when nothing could be written; recycle frees the bitmap afterwards either way.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        // These early returns come before the recycle step, so the caller still owns the bitmap;
        // the same holds when the folders cannot be made.
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 100, which PNG ignores. A false from compress is returned as is.
            written = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            written = false;
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return written;
    }

    /**
     * The H.264 bit rate for a width x height video: 4 bits a pixel a frame over a second's worth
     * of pixels at 30 fps, so 1080x1920 gets about 8 Mbit/s.
     */
    public static long calculateBitRate(int width, int height) {
        // width is widened to long before multiplying, so large sizes cannot overflow int.
        return (long) width * height * 4L;
    }

    /** Whether the cut-out screen shows AdMob's native ad (else its banner): AdMob is in use. */
    public static boolean shouldLoadAds(android.app.Activity activity) {
        return AdUtils.shouldUseAdMob(activity);
    }
}
