/*
 * Saves the editor's final bitmap when subscribe runs and reports through the CancellableTask. It
 * sends the path on success, or an IllegalStateException when there is nothing to save or the
 * write fails.
 */
package saving;

import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import unnamed.BitRateCalc;
import unnamed.CancellableTask;
import unnamed.FileUtils;
import unnamed.ImageTask;

/**
 * Writes the older photo screen's edited cut-out as a PNG (transparency kept) in the app's
 * pictures folder and emits its path. Runs off the main thread.
 */
public class SaveImageJob implements ImageTask {
    public final StaticImageBackgroundRemoverActivity activity;

    public SaveImageJob(StaticImageBackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(CancellableTask task) {
        Bitmap bitmap = activity.editorView.getFinalBitmap();
        // getFinalBitmap can return null, for example before the editor holds an image. The task
        // then ends with an error, and no file is created.
        if (bitmap == null) {
            task.onError(new IllegalStateException("Nothing to save yet"));
            return;
        }
        // A new image file is made before writing, so every successful save emits a path to a new
        // file.
        String path = FileUtils.createImageFile().getAbsolutePath();
        // saveBitmap's boolean alone decides between success and error.
        if (BitRateCalc.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, true)) {
            task.onSuccess(path);
        } else {
            task.onError(new IllegalStateException("Could not write " + path));
        }
    }
}
