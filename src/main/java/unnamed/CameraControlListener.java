package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

/**
 * Handles the action buttons of ChromaKeyCameraActivity.
 */
public final class CameraControlListener implements View.OnClickListener {

    public final int action;
    public final ChromaKeyCameraActivity activity;

    public CameraControlListener(ChromaKeyCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 – toggle capture mode
        // 1 – switch camera
        // 2 – capture / record
        // other – show the background chooser dialog
        switch (action) {
            case 0:  // toggle capture mode
                // A resolved 0 switches to mode 2 and a resolved 1 switches to mode 1; any other
                // result leaves the mode as it is.
                int modeIndex = ItemKindResolver.resolve(activity.captureMode);
                if (modeIndex != 0) {
                    if (modeIndex == 1) {
                        activity.updateMode(1);
                    }
                } else {
                    activity.updateMode(2);
                }
                return;

            case 1:  // switch to the other camera lens
                try {
                    // find the other camera id
                    String currentId = String.valueOf(activity.cameraIndex);
                    // Ids are compared as strings, so the current camera is skipped only when
                    // cameraIndex equals the decimal form of one of these ids.
                    String[] cameraIds = activity.cameraManager.getCameraIdList();

                    String oppositeCameraId = null;
                    int count = cameraIds.length;

                    // The first id that differs from the current one wins. With three or more
                    // cameras the list order decides which one opens; with a single camera nothing
                    // is found.
                    for (int index = 0; index < count; ++index) {
                        String cameraId = cameraIds[index];
                        if (!cameraId.equals(currentId)) {
                            oppositeCameraId = cameraId;
                            break;
                        }
                    }

                    // open new camera if found, otherwise show toast
                    if (oppositeCameraId != null) {
                        Context appContext = activity.appContext;

                        boolean isCameraAvailable = false;
                        try {
                            // The list is read a second time through the context's camera service.
                            // If that read fails or no longer holds the id, the toast below is
                            // shown instead.
                            String[] ids = ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList();

                            for (int index = 0; index < ids.length; ++index) {
                                if (ids[index].equals(oppositeCameraId)) {
                                    isCameraAvailable = true;
                                    break;
                                }
                            }
                        } catch (CameraAccessException ignored) {
                            // an unreadable camera list counts as no other camera
                        }

                        if (isCameraAvailable) {
                            // The old camera is closed first so only one device is held. The new
                            // id is stored in cameraIndex before openCamera runs, and parseInt
                            // accepts only decimal ids.
                            activity.closeCamera();
                            activity.openCamera(activity.cameraIndex = Integer.parseInt(oppositeCameraId));
                            return;
                        }
                    }

                    // Reached both when no differing id exists and when the second lookup does not
                    // find it.
                    ViewFinder.showToast(activity.appContext, R.string.no_other_camera_available);
                } catch (CameraAccessException e) {
                    Log.e("ChromaKeyCamera", "Error switching camera", e);
                }
                return;

            case 2:  // capture or record
                // Mode 2 records video; every other mode takes a still image.
                if (activity.captureMode == 2) {
                    // record video
                    if (activity.recording) {
                        // stop recording → save

                        // update UI
                        activity.binding.recordHandFree
                                .setImageResource(R.drawable.ic_circle);
                        // The start branch makes them INVISIBLE, so the hidden buttons keep
                        // their layout space while recording.
                        activity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                        activity.binding.addMedia
                                .setVisibility(View.VISIBLE);
                        activity.binding.switchCamera
                                .setVisibility(View.VISIBLE);
                        activity.binding.modeSwitcher
                                .setVisibility(View.VISIBLE);
                        activity.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                        activity.binding.timer
                                .setText("00:00");

                        // stop timer
                        ChronometerState timer = activity.recordTimer;
                        // cancel(false) lets a tick that is already running finish. The running
                        // flag keeps a stopped timer from being cancelled twice.
                        if (timer.running) {
                            timer.timerFuture.cancel(false);
                            timer.running = false;
                        }
                        // The elapsed time is kept in savedElapsedMillis before the counter resets
                        // to zero.
                        timer.savedElapsedMillis = timer.elapsedMillis;
                        timer.elapsedMillis = 0L;

                        // stop recording
                        activity.recording = false;
                        activity.spinAnimation.cancel();

                        // Video stops before audio. Both fields are nulled so a second stop finds
                        // nothing to stop.
                        RecordingOutput output = activity.recordingOutput;
                        if (output != null) {
                            RecordingMuxer pipeline = output.muxer;
                            if (pipeline != null) {
                                RecordingStage stage = pipeline.videoStage;
                                if (stage != null) {
                                    stage.stop();
                                }
                                pipeline.videoStage = null;
                                stage = pipeline.audioStage;
                                if (stage != null) {
                                    stage.stop();
                                }
                                pipeline.audioStage = null;
                            }
                        }

                        // show saving dialog
                        ProgressDialogController progressDialog = activity.progressDialog;
                        // The saving message is shown only when a helper exists and it is not
                        // already showing.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            activity.progressDialog.showMessage(R.string.saving_video);
                        }

                    } else {
                        // start recording

                        // update UI
                        activity.binding.addMedia.setVisibility(View.INVISIBLE);
                        activity.binding.switchCamera.setVisibility(View.INVISIBLE);
                        activity.binding.modeSwitcher.setVisibility(View.INVISIBLE);
                        activity.binding.recordHandFree
                                .setImageResource(R.drawable.ic_square);
                        activity.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                        activity.binding.redCircle.setColorFilter(Color.parseColor("#FF0000"));
                        activity.binding.timer.setText("00:00");

                        // start timer
                        activity.recordTimer.start();
                        // The timer and the recording flag are set before the pipeline starts; a
                        // failed start puts them and the controls back in the catch below.
                        activity.recording = true;
                        activity.binding.redCircle
                                .startAnimation(activity.spinAnimation);

                        // create pipeline for recording
                        RecordingOutput renderer = activity.recordingOutput;
                        if (renderer != null) {
                            // Each recording gets its own file; the last one is being shared.
                            activity.outputPath = FileUtils.createRecordingFile().getAbsolutePath();
                            renderer.outputPath = activity.outputPath;
                            try {
                                boolean videoStarted = false;
                                // Each start builds a fresh pipeline from renderer.outputPath and
                                // replaces the previous one. The stage objects are not kept here;
                                // later steps use only the pipeline's stage fields.
                                RecordingMuxer newPipeline = renderer.muxer = new RecordingMuxer(renderer.outputPath);
                                if (renderer.hasVideo) {
                                    new VideoStage(
                                            newPipeline,
                                            renderer.sink,
                                            renderer.width,
                                            renderer.height
                                    );
                                }

                                if (renderer.hasAudio) {
                                    new AudioStage(renderer.muxer, renderer.sink);
                                }

                                // prepare the stages, then start them
                                RecordingMuxer pipeline = renderer.muxer;
                                // All stages are begun before any is started, and the screen's
                                // record listener is set before either step.
                                pipeline.recordListener = renderer.recordListener;
                                VideoStage videoStage = pipeline.videoStage;
                                if (videoStage != null) {
                                    videoStage.begin();
                                }
                                AudioStage audioStage = pipeline.audioStage;
                                if (audioStage != null) {
                                    audioStage.begin();
                                }

                                RecordingMuxer startedPipeline = renderer.muxer;
                                RecordingStage startedVideo = startedPipeline.videoStage;
                                if (startedVideo != null) {
                                    startedVideo.start();
                                    videoStarted = true;
                                }
                                AudioStage startedAudio = startedPipeline.audioStage;
                                // Audio starts only after video has started, so an audio-only
                                // pipeline is begun but never started.
                                if (startedAudio != null && videoStarted) {
                                    startedAudio.start();
                                }
                            } catch (Exception e) {
                                // Nothing records: the controls, timer and flag go back to
                                // before the start, and the user is told.
                                e.printStackTrace();
                                activity.binding.recordHandFree.setImageResource(R.drawable.ic_circle);
                                activity.binding.addMedia.setVisibility(View.VISIBLE);
                                activity.binding.switchCamera.setVisibility(View.VISIBLE);
                                activity.binding.modeSwitcher.setVisibility(View.VISIBLE);
                                activity.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                                activity.recordTimer.timerFuture.cancel(false);
                                activity.recordTimer.running = false;
                                activity.recordTimer.elapsedMillis = 0L;
                                activity.recording = false;
                                activity.spinAnimation.cancel();
                                ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
                            }
                        }

                    }
                } else {
                    // show saving dialog, run save task on background thread
                    activity.progressDialog.showMessage(R.string.saving_image);
                    // The task runs on the io executor and its completion callback on the main
                    // executor. Both executors are set before execute is called.
                    SaveImageTask saveTask = new SaveImageTask(activity, 1);
                    TaskBuilder builder = new TaskBuilder(12, false);
                    builder.first = saveTask;
                    builder.fourth = Schedulers.io();
                    builder.third = Schedulers.mainThread();
                    builder.execute(new ChromaPhotoSaveObserver(activity, 0));
                }
                return;

            default:  // show the background chooser dialog
                // Runs before targetSize is read for the dialog's width and height.
                activity.initPreviewSize();
                BackgroundChooserDialog dialog = activity.dialogManager;
                // A dialog that is already open is left as is, so repeated clicks open nothing
                // new.
                if (dialog != null && !dialog.isDialogShowing()) {
                    activity.dialogManager.showDialog(
                            activity.targetSize.getWidth(),
                            activity.targetSize.getHeight(),
                            activity.elapsedSeconds,
                            activity.lastCameraIndex,
                            activity.segmentationThreshold,
                            activity.frameCount,
                            new TaggedAdapter(activity, 15)
                    );
                }
                return;
        }
    }
}
