package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

// CameraControlListener – handles action buttons in ChromaKeyCameraActivity
public final class CameraControlListener implements View.OnClickListener {

    // ---- fields ----------------------------------------
    public final int action;
    public final ChromaKeyCameraActivity activity;

    public CameraControlListener(ChromaKeyCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // ---- click handler ---------------------------------
    @Override
    public final void onClick(android.view.View view) {
        // 0 – toggle capture mode
        // 1 – switch camera
        // 2 – capture / record
        // other – show the background chooser dialog
        int action = this.action;
        ChromaKeyCameraActivity dialogManager = this.activity;

        switch (action) {
            case 0:  // toggle capture mode
                // A resolved 0 switches to mode 2 and a resolved 1 switches to mode 1; any other
                // result leaves the mode as it is.
                int menuItemId = ItemKindResolver.resolve(dialogManager.captureMode);
                if (menuItemId != 0) {
                    if (menuItemId == 1) {
                        dialogManager.updateMode(1);
                    }
                } else {
                    dialogManager.updateMode(2);
                }
                return;

            case 1:  // switch to the other camera lens
                try {
                    // find the other camera id
                    String currentId = String.valueOf(dialogManager.cameraIndex);
                    // Ids are compared as strings, so the current camera is skipped only when
                    // cameraIndex equals the decimal form of one of these ids.
                    String[] cameraIds = dialogManager.cameraManager.getCameraIdList();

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
                        Context appContext = dialogManager.appContext;

                        boolean isCameraAvailable = false;
                        try {
                            // The list is read a second time through the context's camera service.
                            // If that read fails or no longer holds the id, the toast below is
                            // shown instead.
                            String[] ids = ((CameraManager) appContext.getSystemService("camera")).getCameraIdList();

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
                            dialogManager.closeCamera();
                            dialogManager.openCamera(dialogManager.cameraIndex = Integer.parseInt(oppositeCameraId));
                            return;
                        }
                    }

                    // Reached both when no differing id exists and when the second lookup does not
                    // find it.
                    ViewFinder.showToast(dialogManager.appContext, R.string.no_other_camera_available);
                } catch (CameraAccessException e) {
                    Log.e("ChromaKeyCamera", "Error switching camera", e);
                }
                return;

            case 2:  // capture or record
                // Mode 2 records video; every other mode takes a still image.
                if (dialogManager.captureMode == 2) {
                    // record video
                    if (dialogManager.recording) {
                        // stop recording → save

                        // update UI
                        ((ImageView) dialogManager.binding.recordHandFree)
                                .setImageResource(R.drawable.ic_circle);
                        // Visibility 0 is VISIBLE. The start branch uses 4, INVISIBLE, so the
                        // hidden buttons keep their layout space while recording.
                        dialogManager.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                        ((ImageView) dialogManager.binding.addMedia)
                                .setVisibility(0);
                        ((ImageView) dialogManager.binding.switchCamera)
                                .setVisibility(0);
                        ((LinearLayout) dialogManager.binding.modeSwitcher)
                                .setVisibility(0);
                        dialogManager.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                        ((TextView) dialogManager.binding.timer)
                                .setText("00:00");

                        // stop timer
                        ChronometerState timer = dialogManager.recordTimer;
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
                        dialogManager.recording = false;
                        dialogManager.spinAnimation.cancel();

                        // Video stops before audio. Both fields are nulled so a second stop finds
                        // nothing to stop.
                        PreviewOutput output = dialogManager.renderer;
                        if (output != null) {
                            RenderPipeline pipeline = output.pipeline;
                            if (pipeline != null) {
                                PipelineStage stage = pipeline.videoStage;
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
                        ProgressDialogController progressDialog = dialogManager.dialogHelper;
                        // The saving message is shown only when a helper exists and it is not
                        // already showing.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            dialogManager.dialogHelper.showMessage(R.string.saving_video);
                        }

                    } else {
                        // start recording

                        // update UI
                        ((ImageView) dialogManager.binding.addMedia).setVisibility(4);
                        ((ImageView) dialogManager.binding.switchCamera).setVisibility(4);
                        ((LinearLayout) dialogManager.binding.modeSwitcher).setVisibility(4);
                        ((ImageView) dialogManager.binding.recordHandFree)
                                .setImageResource(R.drawable.ic_square);
                        dialogManager.binding.recordHandFree.setColorFilter(Color.parseColor("#FF0000"));
                        dialogManager.binding.redCircle.setColorFilter(Color.parseColor("#FF0000"));
                        ((TextView) dialogManager.binding.timer).setText("00:00");

                        // start timer
                        dialogManager.recordTimer.start();
                        // The timer and the recording flag are set before the pipeline starts; a
                        // failed start puts them and the controls back in the catch below.
                        dialogManager.recording = true;
                        ((ImageView) dialogManager.binding.redCircle)
                                .startAnimation(dialogManager.spinAnimation);

                        // create pipeline for recording
                        PreviewOutput renderer = dialogManager.renderer;
                        if (renderer != null) {
                            // Each recording gets its own file; the last one is being shared.
                            dialogManager.outputPath = FileUtils.getOutputDir().getAbsolutePath();
                            renderer.outputPath = dialogManager.outputPath;
                            try {
                                boolean videoStarted = false;
                                // Each start builds a fresh pipeline from renderer.outputPath and
                                // replaces the previous one. The stage objects are not kept here;
                                // later steps use only the pipeline's stage fields.
                                RenderPipeline newPipeline = renderer.pipeline = new RenderPipeline(renderer.outputPath);
                                if (renderer.hasVideo) {
                                    new VideoStage(
                                            newPipeline,
                                            renderer.sink,
                                            renderer.width,
                                            renderer.height
                                    );
                                }

                                if (renderer.hasAudio) {
                                    new AudioStage(renderer.pipeline, renderer.sink);
                                }

                                // prepare the stages, then start them
                                RenderPipeline pipeline = renderer.pipeline;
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

                                RenderPipeline startedPipeline = renderer.pipeline;
                                PipelineStage startedVideo = startedPipeline.videoStage;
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
                                ((ImageView) dialogManager.binding.recordHandFree).setImageResource(R.drawable.ic_circle);
                                ((ImageView) dialogManager.binding.addMedia).setVisibility(0);
                                ((ImageView) dialogManager.binding.switchCamera).setVisibility(0);
                                ((LinearLayout) dialogManager.binding.modeSwitcher).setVisibility(0);
                                dialogManager.binding.redCircle.setColorFilter(Color.parseColor("#FFFFFF"));
                                dialogManager.recordTimer.timerFuture.cancel(false);
                                dialogManager.recordTimer.running = false;
                                dialogManager.recordTimer.elapsedMillis = 0L;
                                dialogManager.recording = false;
                                dialogManager.spinAnimation.cancel();
                                ViewFinder.showToast(dialogManager.appContext, R.string.something_went_wrong);
                            }
                        }

                    }
                } else {
                    // show saving dialog, run save task on background thread
                    dialogManager.dialogHelper.showMessage(R.string.saving_image);
                    // The task runs on the io executor and its completion callback on the main
                    // executor. Both executors are set before setOnComplete is called.
                    SaveImageTask saveTask = new SaveImageTask(dialogManager, 1);
                    TaskBuilder builder = new TaskBuilder(12, false);
                    builder.first = saveTask;
                    builder.fourth = Schedulers.io();
                    builder.third = Schedulers.mainThread();
                    builder.setOnComplete(new ChromaPhotoSaveObserver(dialogManager, 0));
                }
                return;

            default:  // show the background chooser dialog
                // Runs before targetSize is read for the dialog's width and height.
                dialogManager.initPreviewSize();
                BackgroundChooserDialog dialog = dialogManager.dialogManager;
                // A dialog that is already open is left as is, so repeated clicks open nothing
                // new.
                if (dialog != null && !dialog.isDialogShowing()) {
                    dialogManager.dialogManager.showDialog(
                            dialogManager.targetSize.getWidth(),
                            dialogManager.targetSize.getHeight(),
                            dialogManager.elapsedSeconds,
                            dialogManager.lastCameraIndex,
                            dialogManager.segmentationThreshold,
                            dialogManager.frameCount,
                            new TaggedAdapter(dialogManager, 15)
                    );
                }
                return;
        }
    }
}
