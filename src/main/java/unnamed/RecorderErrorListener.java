/*
 * onError logs the two codes, then posts the stop to the main thread, where it runs only while
 * running is still set.
 */
package unnamed;

import android.media.MediaRecorder;
import android.util.Log;

import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;

/**
 * The cut-out camera recorder's error listener: a recorder that fails (or a frame that cannot be
 * painted) ends the recording the way the stop button does, so what was recorded is still saved.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final RemovalBackgroundCameraActivity activity;

    public RecorderErrorListener(RemovalBackgroundCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        Log.e("Recorder", "Recording failed: " + what + ", " + extra);
        // Reported from the recorder's frame thread; the controls belong to the main thread.
        activity.runOnUiThread(() -> {
            // Checked on the main thread when the posted task runs, so an error after the
            // recording has already ended does not stop it a second time.
            if (activity.running.get()) {
                new DelayedTask(activity, 0).run();
            }
        });
    }
}
