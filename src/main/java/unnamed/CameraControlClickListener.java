/*
 * Handles taps on the camera screen's controls, with the action number fixed at construction
 * choosing the branch: 0 toggles the capture mode, 1 switches camera, 2 saves a photo or starts or
 * stops video recording, and any other value opens the background chooser. Every branch reads and
 * writes the activity's public fields directly, so the listener and the activity share state such
 * as running, recordTimer, mediaRecorder and previewSize. In mode 2, recording is a two-tap cycle
 * on action 2. A tap with running false configures and starts mediaRecorder, and a tap with
 * running true restores the controls and stops the preview.
 */
package unnamed;

import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSource;

public final class CameraControlClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch, with one fixed value per listener instance.
     */
    public final int action;
    public final RemovalBackgroundCameraActivity activity;

    public CameraControlClickListener(RemovalBackgroundCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int facing;
        boolean withAudio = true;
        switch (this.action) {
            case 0:
                // Maps captureMode through ItemKindResolver. A result of 0 switches to mode 2 and
                // a result of 1 switches to mode 1; any other result leaves the mode unchanged.
                switch (ItemKindResolver.resolve(this.activity.captureMode)) {
                    case 0:
                        this.activity.updateMode(2);
                        return;
                    case 1:
                        this.activity.updateMode(1);
                        return;
                    default:
                        return;
                }
            case 1:
                // facing is the camera to switch to. The flag flips only after hasCamera confirms
                // that camera exists; otherwise a message is shown and nothing changes.
                facing = this.activity.useBackCamera ? 1 : 0;
                if (!ViewFinder.hasCamera(facing)) {
                    ViewFinder.showToast(this.activity.appContext, R.string.no_other_camera_available);
                    return;
                }
                // XOR with true flips the flag. setFacing gets the target computed before the
                // flip, and setFrontCamera gets the flipped value.
                this.activity.useBackCamera ^= true;
                this.activity.cameraSource.setFacing(facing);
                this.activity.cameraSource.setFrontCamera(this.activity.useBackCamera);
                // The preview stops before startCameraSource runs with the updated facing and
                // front-camera settings.
                this.activity.binding.previewView.stop();
                this.activity.startCameraSource();
                return;
            case 2:
                AtomicBoolean running = this.activity.running;
                // Any mode other than 2 saves a still image. A progress message is shown,
                // SaveImageTask is set as the task's work, an io and a main-thread scheduler are
                // attached, and RecordingCallback kind 0 is passed to execute.
                if (this.activity.captureMode != 2) {
                    this.activity.progressDialog.show(R.string.saving_image);
                    SaveImageTask imageSaveTask = new SaveImageTask(this.activity, 7);
                    TaskBuilder saveTask = new TaskBuilder(12, false);
                    saveTask.first = imageSaveTask;
                    saveTask.fourth = Schedulers.io();
                    saveTask.third = Schedulers.mainThread();
                    saveTask.execute(new RecordingCallback(this.activity, 0));
                    return;
                }
                // running true means a recording is in progress, so this tap stops it; false falls
                // through to the start path below.
                if (running.get()) {
                    this.activity.binding.recordHandFree.setImageResource(R.drawable.ic_circle);
                    this.activity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                    this.activity.binding.addMedia.setVisibility(View.VISIBLE);
                    this.activity.binding.switchCamera.setVisibility(View.VISIBLE);
                    this.activity.binding.modeSwitcher.setVisibility(View.VISIBLE);
                    this.activity.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                    this.activity.binding.timer.setText("00:00");
                    ChronometerState chronometerState = this.activity.recordTimer;
                    // The timer future is cancelled only while running. The elapsed value is kept
                    // in savedElapsedMillis before being reset to 0.
                    if (chronometerState.running) {
                        chronometerState.timerFuture.cancel(false);
                        chronometerState.running = false;
                    }
                    chronometerState.savedElapsedMillis = chronometerState.elapsedMillis;
                    chronometerState.elapsedMillis = 0L;
                    // The progress dialog is shown only when it exists and is not already visible,
                    // so it is never shown twice.
                    this.activity.binding.previewView.stop();
                    ProgressDialogController progressDialog = this.activity.progressDialog;
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        this.activity.progressDialog.show(R.string.saving_video);
                    }
                    // Sets running back to false, so the next tap on this control takes the start
                    // path again.
                    running.compareAndSet(true, false);
                    this.activity.spinAnimation.cancel();
                    return;
                }
                // Starts a recording. INVISIBLE controls keep their layout space; the stop branch
                // makes them visible again.
                this.activity.binding.addMedia.setVisibility(View.INVISIBLE);
                this.activity.binding.switchCamera.setVisibility(View.INVISIBLE);
                this.activity.binding.modeSwitcher.setVisibility(View.INVISIBLE);
                this.activity.binding.recordHandFree.setImageResource(R.drawable.ic_square);
                this.activity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                this.activity.binding.redCircle.setColorFilter(Color.parseColor("#FF0000"));
                this.activity.binding.timer.setText("00:00");
                // The timer starts and running becomes true before the recorder is configured. So
                // if prepare fails, the recursive onClick finds running true and takes the stop
                // branch.
                this.activity.recordTimer.start();
                running.compareAndSet(false, true);
                this.activity.binding.redCircle.startAnimation(this.activity.spinAnimation);
                CameraSource cameraSource = this.activity.cameraSource;
                // cameraSource can be null here; record mode is set only when it exists.
                if (cameraSource != null) {
                    cameraSource.setRecordMode(true);
                }
                // An existing recorder is reset and reused rather than replaced, so it is
                // configured from its initial state each time.
                MediaRecorderWrapper videoRecorder = this.activity.mediaRecorder;
                if (videoRecorder == null) {
                    this.activity.mediaRecorder = new MediaRecorderWrapper();
                } else {
                    videoRecorder.reset();
                }
                // Audio is included only when RECORD_AUDIO is granted and setAudioSource does not
                // throw. withAudio then gates setAudioEncoder, so no audio encoder is set without
                // an audio source.
                if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                    try {
                        this.activity.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    } catch (RuntimeException e) {
                        Log.e("Recorder", "setAudioSource failed: " + e.getMessage());
                        withAudio = false;
                    }
                } else {
                    Log.w("Recorder", "Recording without audio");
                    withAudio = false;
                }
                // MediaRecorder needs its sources set before setOutputFormat, and the encoders,
                // size and bit rate after it. setOutputFile must come before prepare.
                this.activity.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                this.activity.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                if (withAudio) {
                    this.activity.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
                this.activity.mediaRecorder.setVideoFrameRate(24);
                this.activity.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // ensurePreviewSize runs before previewSize is read for the scaled size, the video
                // size and the bit rate.
                this.activity.ensurePreviewSize();
                // Each recording gets its own raw file, which stays when the resize fails.
                this.activity.outputPath = FileUtils.createRecordingFile().getAbsolutePath();
                // size is the preview size scaled against 1080, and it only reaches the recording
                // task; the recorder itself records at the full preview size.
                ScaledSize size = MathUtils.scale(1080.0f, this.activity.previewSize.getWidth(), this.activity.previewSize.getHeight());
                this.activity.mediaRecorder.setVideoSize(this.activity.previewSize.getWidth(), this.activity.previewSize.getHeight());
                long bitRate = BitRateCalc.calculateBitRate(this.activity.previewSize.getWidth(), this.activity.previewSize.getHeight());
                // The long from calculateBitRate is narrowed to int because
                // setVideoEncodingBitRate takes an int.
                this.activity.mediaRecorder.setVideoEncodingBitRate((int) bitRate);
                this.activity.mediaRecorder.setOnErrorListener(this.activity.recorderErrorListener);
                // The recording task is started with TaggedCallback kind 22 and the scaled size
                // before the recorder is prepared, and RecordingCallback kind 1 is passed to
                // execute.
                TaggedCallback taggedCallback = new TaggedCallback(22, this.activity, size);
                TaskBuilder recordTask = new TaskBuilder(12, false);
                recordTask.first = taggedCallback;
                recordTask.fourth = Schedulers.io();
                recordTask.third = Schedulers.mainThread();
                recordTask.execute(new RecordingCallback(this.activity, 1));
                this.activity.mediaRecorder.setOutputFile(this.activity.outputPath);
                try {
                    // start runs only after prepare succeeds; an IOException from prepare skips
                    // it.
                    this.activity.mediaRecorder.prepare();
                    this.activity.mediaRecorder.start();
                    return;
                } catch (IOException e) {
                    ViewFinder.showToast(this.activity.appContext, R.string.something_went_wrong);
                    // Nothing records: the stop branch puts the controls and timer back and ends
                    // the recording task, whose failed stop restarts the camera.
                    onClick(view);
                    return;
                }
            default:
                // previewSize must be set before its width and height are passed to the dialog.
                this.activity.ensurePreviewSize();
                BackgroundChooserDialog backgroundChooserDialog = this.activity.dialogManager;
                // Returns without acting when there is no dialog manager or the dialog is already
                // showing, so repeated taps never stack dialogs.
                if (backgroundChooserDialog == null || backgroundChooserDialog.isDialogShowing()) {
                    return;
                }
                backgroundChooserDialog.showDialog(this.activity.previewSize.getWidth(), this.activity.previewSize.getHeight(), this.activity.elapsedSeconds, this.activity.lastCameraIndex, this.activity.segmentationThreshold, this.activity.frameCount, new ActivityRef(this.activity));
                return;
        }
    }
}
