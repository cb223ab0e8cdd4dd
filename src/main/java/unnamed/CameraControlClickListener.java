package unnamed;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSource;

/**
 * Action 0 toggles the capture mode, 1 switches camera, 2 captures a photo or starts or stops
 * recording, and any other value opens the background chooser.
 */
public final class CameraControlClickListener implements View.OnClickListener {
    public final int action;
    public final RemovalBackgroundCameraActivity activity;

    public CameraControlClickListener(RemovalBackgroundCameraActivity removalBackgroundCameraActivity, int i) {
        this.action = i;
        this.activity = removalBackgroundCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode;
        boolean withAudio = true;
        switch (this.action) {
            case 0:
                // Index 0 selects mode 2 and index 1 selects mode 1; any other index leaves the
                // mode unchanged.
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
                // mode is the facing to switch to. The flag flips only after hasCamera confirms
                // that camera exists; otherwise a message is shown and nothing changes.
                mode = this.activity.useBackCamera ? 1 : 0;
                if (!ViewFinder.hasCamera(mode)) {
                    ViewFinder.showMessage(this.activity.appContext, R.string.no_other_camera_available);
                    return;
                }
                RemovalBackgroundCameraActivity switchingActivity = this.activity;
                // The flag is flipped before setFrontCamera reads it, and the preview is stopped
                // before the source restarts.
                switchingActivity.useBackCamera ^= true;
                switchingActivity.cameraSource.setFacing(mode);
                this.activity.cameraSource.setFrontCamera(this.activity.useBackCamera);
                this.activity.binding.previewView.stop();
                this.activity.startCameraSource();
                return;
            case 2:
                RemovalBackgroundCameraActivity cameraActivity = this.activity;
                AtomicBoolean atomicBoolean = cameraActivity.running;
                // Any mode other than 2 saves a still image on the background scheduler and
                // delivers the result on main.
                if (cameraActivity.captureMode != 2) {
                    cameraActivity.dialogHelper.show(R.string.saving_image);
                    SaveImageTask imageSaveTask = new SaveImageTask(cameraActivity, 7);
                    TaskBuilder saveTask = new TaskBuilder(12, false);
                    saveTask.first = imageSaveTask;
                    saveTask.fourth = Schedulers.io();
                    saveTask.third = Schedulers.mainThread();
                    saveTask.execute(new RecordingCallback(cameraActivity, 0));
                    return;
                }
                // running true means a recording is in progress. This branch stops it, restores
                // the controls and shows the saving dialog.
                if (atomicBoolean.get()) {
                    cameraActivity.binding.recordHandFree.setImageResource(R.drawable.ic_circle);
                    cameraActivity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                    cameraActivity.binding.addMedia.setVisibility(0);
                    cameraActivity.binding.switchCamera.setVisibility(0);
                    cameraActivity.binding.modeSwitcher.setVisibility(0);
                    cameraActivity.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                    cameraActivity.binding.timer.setText("00:00");
                    ChronometerState chronometerState = cameraActivity.recordTimer;
                    // The timer future is cancelled only while running. The elapsed value is kept
                    // in savedElapsedMillis before being reset to 0.
                    if (chronometerState.running) {
                        chronometerState.timerFuture.cancel(false);
                        chronometerState.running = false;
                    }
                    chronometerState.savedElapsedMillis = chronometerState.elapsedMillis;
                    chronometerState.elapsedMillis = 0L;
                    cameraActivity.binding.previewView.stop();
                    ProgressDialogController progressDialog = cameraActivity.dialogHelper;
                    // Shows the saving dialog only if it is not already visible.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        cameraActivity.dialogHelper.show(R.string.saving_video);
                    }
                    // compareAndSet leaves the flag alone if it was already cleared.
                    atomicBoolean.compareAndSet(true, false);
                    cameraActivity.spinAnimation.cancel();
                    return;
                }
                // Starts a recording. Visibility 4 is View.INVISIBLE, so hidden controls keep
                // their layout space; 0 in the stop branch makes them visible again.
                cameraActivity.binding.addMedia.setVisibility(4);
                cameraActivity.binding.switchCamera.setVisibility(4);
                cameraActivity.binding.modeSwitcher.setVisibility(4);
                cameraActivity.binding.recordHandFree.setImageResource(R.drawable.ic_square);
                cameraActivity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                cameraActivity.binding.redCircle.setColorFilter(Color.parseColor("#FF0000"));
                cameraActivity.binding.timer.setText("00:00");
                cameraActivity.recordTimer.start();
                atomicBoolean.compareAndSet(false, true);
                cameraActivity.binding.redCircle.startAnimation(cameraActivity.spinAnimation);
                CameraSource cameraSource = cameraActivity.cameraSource;
                if (cameraSource != null) {
                    cameraSource.setRecordMode(true);
                }
                // Reuses the recorder after reset(), or creates one on first use.
                MediaRecorderWrapper videoRecorder = cameraActivity.mediaRecorder;
                if (videoRecorder == null) {
                    cameraActivity.mediaRecorder = new MediaRecorderWrapper();
                } else {
                    videoRecorder.reset();
                }
                // Audio needs both RECORD_AUDIO and a working audio source. Without it, the audio
                // encoder is skipped too.
                if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                    try {
                        cameraActivity.mediaRecorder.setAudioSource(1);
                    } catch (RuntimeException e) {
                        Log.e("Recorder", "setAudioSource failed: " + e.getMessage());
                        withAudio = false;
                    }
                } else {
                    Log.w("Recorder", "Recording without audio");
                    withAudio = false;
                }
                // Keep this order: sources, output format, encoders, frame rate, size and bit
                // rate, output file, then prepare and start.
                cameraActivity.mediaRecorder.setVideoSource(2);
                cameraActivity.mediaRecorder.setOutputFormat(2);
                if (withAudio) {
                    cameraActivity.mediaRecorder.setAudioEncoder(3);
                }
                cameraActivity.mediaRecorder.setVideoFrameRate(24);
                cameraActivity.mediaRecorder.setVideoEncoder(2);
                // The preview size must be resolved before it sizes the video and bit rate.
                cameraActivity.ensurePreviewSize();
                // Each recording gets its own raw file, which stays when the resize fails.
                cameraActivity.outputPath = FileUtils.getOutputDir().getAbsolutePath();
                // The 1080-scaled size goes only to the background task; the recorder uses the
                // full preview size.
                Size2 size = MathUtils.scale(1080.0f, cameraActivity.previewSize.getWidth(), cameraActivity.previewSize.getHeight());
                cameraActivity.mediaRecorder.setVideoSize(cameraActivity.previewSize.getWidth(), cameraActivity.previewSize.getHeight());
                long bitRate = BitRateCalc.calculateBitRate(cameraActivity.previewSize.getWidth(), cameraActivity.previewSize.getHeight());
                cameraActivity.mediaRecorder.setVideoEncodingBitRate((int) bitRate);
                cameraActivity.mediaRecorder.setOnErrorListener(cameraActivity.cameraStateCallback);
                TaggedCallback taggedCallback = new TaggedCallback(22, cameraActivity, size);
                TaskBuilder recordTask = new TaskBuilder(12, false);
                recordTask.first = taggedCallback;
                recordTask.fourth = Schedulers.io();
                recordTask.third = Schedulers.mainThread();
                recordTask.execute(new RecordingCallback(cameraActivity, 1));
                cameraActivity.mediaRecorder.setOutputFile(cameraActivity.outputPath);
                try {
                    cameraActivity.mediaRecorder.prepare();
                    cameraActivity.mediaRecorder.start();
                    return;
                } catch (IOException e) {
                    ViewFinder.showError(cameraActivity.appContext, R.string.something_went_wrong);
                    // Nothing records: the stop branch puts the controls and timer back and ends
                    // the recording task, whose failed stop restarts the camera.
                    onClick(view);
                    return;
                }
            default:
                RemovalBackgroundCameraActivity hostActivity = this.activity;
                hostActivity.ensurePreviewSize();
                BackgroundChooserDialog backgroundChooserDialog = hostActivity.dialogManager;
                // Does nothing if there is no chooser or it is already showing, so repeated taps
                // do not stack dialogs.
                if (backgroundChooserDialog == null || backgroundChooserDialog.isDialogShowing()) {
                    return;
                }
                backgroundChooserDialog.showDialog(hostActivity.previewSize.getWidth(), hostActivity.previewSize.getHeight(), hostActivity.elapsedSeconds, hostActivity.lastCameraIndex, hostActivity.segmentationThreshold, hostActivity.frameCount, new ActivityRef(hostActivity));
                return;
        }
    }
}
