/*
 * Renders ApplyFilter's container view into a bitmap, writes it as a PNG to a new image file from
 * FileUtils, and returns that file's absolute path.
 */
package w4;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import unnamed.BitRateCalc;
import unnamed.FileUtils;

/**
 * ApplyFilter's save work: writes the picture as shown (the background and the placed cut-out in
 * mContainer) as a PNG; the result is the file's path.
 */
public final class SaveTask implements Callable<String> {
    public final ApplyFilter activity;

    public SaveTask(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public String call() throws IOException {
        Bitmap bitmap = ImageUtils.view2Bitmap(activity.container);
        String path = FileUtils.createImageFile().getAbsolutePath();
        // A failed write becomes an IOException, so whoever runs call sees an error rather than a
        // path to a missing file.
        if (!BitRateCalc.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, true)) {
            throw new IOException("Could not write " + path);
        }
        return path;
    }
}
