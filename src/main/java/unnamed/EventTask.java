/*
 * Runs on the UI thread as one step of a background job and reports the job's outcome to its
 * CancellableTask.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * UI-thread steps of a background job, by tag. 0: the photo background screen's save had no
 * composite to write, so the frame is drawn as it shows on screen and that is saved to the
 * prepared file instead; the path or the error goes to the job's observer.
 */
public final class EventTask implements Runnable {
    public final AddImageBackgroundActivity activity;
    public final String file;
    public final CancellableTask task;
    public final int tag;

    public EventTask(AddImageBackgroundActivity activity, String file, CancellableTask task, int tag) {
        this.activity = activity;
        this.file = file;
        this.task = task;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            View frame = activity.binding.backgroundForegroundWrapper;
            // The snapshot takes the frame's current size. A frame not yet laid out has a zero
            // side, so createBitmap throws and the error goes to the task.
            Bitmap snapshot = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            frame.draw(new Canvas(snapshot));
            // PNG keeps the snapshot's alpha channel.
            BitRateCalc.saveBitmap(snapshot, file, Bitmap.CompressFormat.PNG, true);
            task.onSuccess(file);
        } catch (Exception e) {
            task.onError(e);
        }
    }
}
