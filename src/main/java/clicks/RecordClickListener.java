/*
 * Handles the click and is also the ResultObserver of the photo save, so the saved path comes back
 * to onSuccess on the main thread. The branch is chosen first by recordingMode, then by the
 * activity's isRecording flag, which this class sets and StopRecordingRunnable clears. A
 * video-mode tap does nothing while recordingOutput is null.
 */
package clicks;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import callbacks.StopRecordingRunnable;
import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import unnamed.ResultObserver;
import unnamed.SaveImageTask;
import unnamed.Schedulers;
import unnamed.TaskBuilder;

/**
 * The green-screen camera's record button (tag 1). In video mode (recordingMode 2) the first tap
 * hides the other controls, starts the timer, the blinking ring and the recorder, and the second
 * ends the recording (StopRecordingRunnable 1). In photo mode it saves the keyed picture as a
 * PNG off the main thread and shares it.
 */
public final class RecordClickListener implements View.OnClickListener, ResultObserver {
    public final GreenScreenCameraActivity activity;
    public final int tag;

    public RecordClickListener(GreenScreenCameraActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 2 takes the photo branch.
        if (activity.recordingMode != 2) {
            TaskBuilder builder = new TaskBuilder(12, false);
            builder.first = new SaveImageTask(activity, 2);
            // SaveImageTask runs on the io pool and its result is delivered on the main thread,
            // where the share screen can be opened.
            builder.fourth = Schedulers.io();
            builder.third = Schedulers.mainThread();
            builder.execute(this);
        } else if (activity.isRecording) {
            // Run directly rather than posted, since a click already arrives on the main thread.
            new StopRecordingRunnable(activity, 1).run();
        } else if (activity.recordingOutput != null) {
            activity.addMediaButton.setVisibility(View.INVISIBLE);
            activity.switchCameraButton.setVisibility(View.INVISIBLE);
            activity.modeSwitcher.setVisibility(View.INVISIBLE);
            activity.recordHandsFreeButton.setImageResource(R.drawable.ic_square);
            activity.redCircleView.startAnimation(activity.blinkAnimation);
            activity.timerController.start();
            activity.isRecording = true;
            // Each recording gets its own file, so the one shared before is not overwritten.
            activity.videoPath = new File(activity.outputFile.getParentFile(),
                    "vbr_output_" + System.currentTimeMillis() + "_.mp4").getAbsolutePath();
            // The path is set on the output before startRecording, which writes to it.
            activity.recordingOutput.outputPath = activity.videoPath;
            activity.recordingOutput.startRecording();
        }
    }

    /** The photo is saved: it is shared. */
    @Override
    public void onSuccess(Object value) {
        // The value is the saved file's path, kept on the activity for the share screen.
        activity.photoPath = (String) value;
        GreenScreenCameraActivity.openShareScreen(activity, false);
    }

    @Override
    public void onError(Throwable error) {
        ToastUtils.showShort(R.string.something_went_wrong);
    }
}
