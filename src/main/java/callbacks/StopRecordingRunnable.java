/*
 * Acts only while the activity's isRecording flag is set, and clears it first, so a second run
 * does nothing beyond the tag 3 finish. It stops the chronometer's scheduled task, keeps the
 * elapsed time in savedElapsedMillis and zeroes the count. It resets the timer text, the ring and
 * the button icon, and shows the controls RecordClickListener hid. Only then does it stop the
 * recording output.
 */
package callbacks;

import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import unnamed.ChronometerState;

/**
 * Ends the green-screen camera's recording on the main thread. Tag 1 (the record button's second
 * tap, or the screen pausing): stop the timer and the recorder and bring the controls back; the
 * recorder's finish then shares the video. Tag 3 (Back while recording): the same, then close.
 */
public final class StopRecordingRunnable implements Runnable {
    public final GreenScreenCameraActivity activity;
    public final int tag;

    public StopRecordingRunnable(GreenScreenCameraActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (activity.isRecording) {
            activity.isRecording = false;
            ChronometerState timer = activity.timerController;
            if (timer.running) {
                // cancel(false) lets a tick that is already running complete instead of
                // interrupting it; running is cleared to match.
                timer.timerFuture.cancel(false);
                timer.running = false;
            }
            timer.savedElapsedMillis = timer.elapsedMillis;
            timer.elapsedMillis = 0L;
            activity.timerText.setText(R.string.zero_time);
            activity.redCircleView.clearAnimation();
            activity.recordHandsFreeButton.setImageResource(R.drawable.ic_circle);
            activity.addMediaButton.setVisibility(View.VISIBLE);
            activity.switchCameraButton.setVisibility(View.VISIBLE);
            activity.modeSwitcher.setVisibility(View.VISIBLE);
            activity.recordingOutput.stopRecording();
        }
        // finish runs whether or not a recording was in progress, so Back always closes the
        // screen.
        if (tag == 3) {
            activity.finish();
        }
    }
}
