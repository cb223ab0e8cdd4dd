/*
 * Writes a PNG when call runs and returns its path. A failed write throws IOException, so the
 * caller gets either a path or that exception.
 */
package tasks;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import unnamed.BitRateCalc;
import unnamed.FileUtils;

/**
 * ApplyFilterActivity's save work, by tag: 3 writes the picture as shown (the background and the
 * placed cut-out in mContainer), 1 writes the cut-out alone, transparent around it. Both as PNG;
 * the result is the file's path.
 */
public final class ExportTask implements Callable<String> {
    public final ApplyFilterActivity activity;
    public final int tag;

    public ExportTask(ApplyFilterActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public String call() throws IOException {
        // Tag 1 copies foregroundBitmap to ARGB_8888, which keeps its alpha channel. Any other tag
        // draws the container view into a bitmap.
        Bitmap bitmap = tag == 1
                ? activity.foregroundBitmap.copy(Bitmap.Config.ARGB_8888, false)
                : ImageUtils.view2Bitmap(activity.container);
        // Each call creates a new image file, so saving twice gives two files.
        String path = FileUtils.createImageFile().getAbsolutePath();
        if (!BitRateCalc.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, true)) {
            throw new IOException("Could not write " + path);
        }
        return path;
    }
}
