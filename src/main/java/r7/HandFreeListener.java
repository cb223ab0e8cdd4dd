/*
 * Two CountDownTimers run one after the other: a three-second one for the start counter, whose
 * finish starts recording, then one for the recording length. Both report on the thread that
 * created them, here the click's main thread, so they may touch views. The recorder gets a fresh
 * output path before it starts. RecordEvent is posted only if the recorder is still recording at
 * the end.
 */
package r7;

import android.os.CountDownTimer;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import d8.RecordEvent;
import f.StorageUtils;
import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;

/**
 * VideoCamera's hands-free record button: hides the controls, counts 3-2-1 in startCounter, then
 * starts the recorder and counts the chosen length down in miniCounter. At zero it posts
 * RecordEvent, which stops and saves the recording, unless it was stopped before.
 */
public final class HandFreeListener implements View.OnClickListener {
    public final VideoCamera activity;

    public HandFreeListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Before the camera is open there is no recorder to start.
        if (activity.videoRecorder == null) {
            return;
        }
        activity.hideControls();
        activity.startCounterText.setText("3");
        activity.startCounterText.setVisibility(View.VISIBLE);
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the number shown matches the whole seconds left: 2400 ms shows 3
                // and 1400 ms shows 2.
                activity.startCounterText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                activity.startCounterText.setVisibility(View.GONE);
                startRecording();
            }
        }.start();
    }

    private void startRecording() {
        // Each recording gets its own file, so the one shared before is not overwritten.
        activity.videoPath = StorageUtils.newVideoFile().getAbsolutePath();
        // The path is set on the recorder before start, so it writes to the new file.
        // activity.videoPath holds the same path for PostRecordCallback's share step.
        activity.videoRecorder.outputPath = activity.videoPath;
        activity.videoRecorder.start();
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.US);
        // a duration, not a wall-clock time
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The full length shows at once, before the first tick; for example, 30000 ms reads 00:30.
        activity.miniCounterText.setText(format.format(new Date(activity.recordDurationMs)));
        activity.miniCounterLayout.setVisibility(View.VISIBLE);
        new CountDownTimer(activity.recordDurationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the recording was stopped early, the display freezes and no event is posted
                // at the end.
                if (activity.videoRecorder.recording) {
                    activity.miniCounterText.setText(format.format(new Date(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                if (activity.videoRecorder.recording) {
                    EventBus.getDefault().post(new RecordEvent());
                }
            }
        }.start();
    }
}
