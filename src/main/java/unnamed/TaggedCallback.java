/*
 * Runs one of several media jobs chosen by an integer tag and reports the outcome through a
 * CancellableTask. subscribe casts target and payload to the types its tag expects. Its jobs are:
 * extracting a thumbnail, probing a video, saving a bitmap, cutting out a background, finishing a
 * camera recording and resizing it with FFmpegKit, or trimming a video. onComplete unwraps a
 * segmentation mask, cuts the source bitmap out with it and posts the result after a delay. Tag,
 * target and payload are fixed at construction, so each tag must be paired with matching object
 * types or the casts fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;

import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

public final class TaggedCallback implements ImageTask, OnCompleteListener {
    /**
     * Selects the branch in subscribe. onComplete ignores it and always runs its single branch.
     */
    public final int tag;
    public final Object target;
    /**
     * Input for the chosen branch: a path, a bitmap, an output size or a TaskCompletionSource.
     */
    public final Object payload;

    public TaggedCallback(final int tag, final Object target, final Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void subscribe(final CancellableTask cancellableTask) {
        // file holds a path created or read by a branch; running is used only by the trim branch.
        String file = null;
        int running = 1;
        switch (this.tag) {
            case 26: {
                final ShareActivity shareActivity = (ShareActivity)this.target;
                final String videoPath = (String)this.payload;
                try {
                    // On success the thumbnail is reported; any exception goes to onError instead.
                    cancellableTask.onSuccess(MediaUtils.extractThumbnail(shareActivity.appContext, videoPath));
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    break;
                }
            }
            case 11: {
                final HomePageActivity homePageActivity = (HomePageActivity)this.target;
                final String path = (String)this.payload;
                try {
                    final VideoInfo probed = MediaUtils.probeVideoInfo(homePageActivity.appContext, path);
                    // The probed values are copied into a new VideoInfo whose path is the
                    // requested path.
                    cancellableTask.onSuccess(new VideoInfo(probed.frameCount, probed.durationMs, probed.frameRate, path, probed.width, probed.height, probed.rotation));
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            case 0: {
                final AddImageBackgroundActivity addImageBackgroundActivity = (AddImageBackgroundActivity)this.target;
                final Bitmap bitmap = (Bitmap)this.payload;
                try {
                    // The output path is created before the null check, so the null-bitmap route
                    // also receives a path.
                    file = FileUtils.createImageFile().getAbsolutePath();
                    if (bitmap == null) {
                        // With no bitmap nothing is saved here. An EventTask tagged 0, carrying
                        // the path and the task, runs on the UI thread, and this branch reports
                        // nothing itself.
                        addImageBackgroundActivity.runOnUiThread(new EventTask(addImageBackgroundActivity, file, cancellableTask, 0));
                        return;
                    }
                    // The bitmap is written as PNG to the new path, and that path is reported.
                    BitRateCalc.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, false);
                    cancellableTask.onSuccess(file);
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            case 23: {
                final RemoveImageBackgroundActivity removeImageBackgroundActivity = (RemoveImageBackgroundActivity)this.target;
                final Bitmap mask = (Bitmap)this.payload;
                Bitmap scaledMask = null;
                Bitmap result = null;
                try {
                    // The mask is scaled to the original bitmap's width and height so both inputs
                    // to cutOut share dimensions. For example, a 256x256 mask on a 1080x1920 image
                    // becomes 1080x1920.
                    scaledMask = Bitmap.createScaledBitmap(mask, removeImageBackgroundActivity.originalBitmap.getWidth(), removeImageBackgroundActivity.originalBitmap.getHeight(), true);
                    result = WindowUtils.cutOut(removeImageBackgroundActivity.originalBitmap, scaledMask);
                    file = FileUtils.createImageFile().getAbsolutePath();
                    BitRateCalc.saveBitmap(result, file, Bitmap.CompressFormat.PNG, false);
                    cancellableTask.onSuccess(file);
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                }
                finally {
                    // Intermediate bitmaps are released whatever the outcome
                    WindowUtils.recycleSafely(scaledMask);
                    WindowUtils.recycleSafely(result);
                }
                return;
            }
            case 22: {
                final RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity)this.target;
                final ScaledSize outputSize = (ScaledSize)this.payload;
                try {
                    // Feed processed camera frames to the recorder until recording stops
                    while (removalBackgroundCameraActivity.running.get()) {
                        // Each pass hands the latest processed frame, background and camera side
                        // to the recorder together under its lock. Anything reading them under
                        // that lock therefore sees all three from the same pass.
                        final Bitmap currentFrame = removalBackgroundCameraActivity.binding.graphicOverlay.getCurrentProcessedFrame();
                        final MediaRecorderWrapper overlayRenderer = removalBackgroundCameraActivity.mediaRecorder;
                        final Bitmap backgroundBitmap = removalBackgroundCameraActivity.backgroundBitmap;
                        final boolean useBackCamera = removalBackgroundCameraActivity.useBackCamera;
                        synchronized (overlayRenderer.lock) {
                            overlayRenderer.frame = currentFrame;
                            overlayRenderer.background = backgroundBitmap;
                            overlayRenderer.backCamera = useBackCamera;
                        }
                    }
                    try {
                        // reset and release run even when stop throws. The recorder field is
                        // cleared only after both have returned.
                        removalBackgroundCameraActivity.mediaRecorder.stop();
                    }
                    finally {
                        removalBackgroundCameraActivity.mediaRecorder.reset();
                        removalBackgroundCameraActivity.mediaRecorder.release();
                    }
                    removalBackgroundCameraActivity.mediaRecorder = null;
                    final String resizedPath = FileUtils.createVideoFile().getAbsolutePath();
                    final ChronometerState recordTimer = removalBackgroundCameraActivity.recordTimer;
                    long lengthMs;
                    // Length comes from the timer's live elapsed time while it runs, or its saved
                    // value when stopped. A result of 0 ms falls back to the recorded file's
                    // probed duration.
                    if (recordTimer.running) {
                        lengthMs = recordTimer.elapsedMillis;
                    }
                    else {
                        lengthMs = recordTimer.savedElapsedMillis;
                    }
                    if (lengthMs == 0L) {
                        lengthMs = MediaUtils.probeVideoInfo(removalBackgroundCameraActivity.appContext, removalBackgroundCameraActivity.outputPath).durationMs;
                    }
                    // Older sessions are cleared and the statistics callback is set before the
                    // resize starts, so the callback observes this run with its length.
                    FFmpegKitConfig.clearSessions();
                    FFmpegKitConfig.enableStatisticsCallback(new SaveProgressCallback(removalBackgroundCameraActivity, lengthMs, 1));
                    final ReturnCode returnCode = FFmpegKit.execute(FFmpegCommands.buildResizeCommand(outputSize.width, outputSize.height, removalBackgroundCameraActivity.outputPath, resizedPath)).getReturnCode();
                    final String outputPath = removalBackgroundCameraActivity.outputPath;
                    try {
                        // On success the unresized recording is deleted and the resized path is
                        // reported. On failure the unresized recording's path is still reported as
                        // a success.
                        if (ReturnCode.isSuccess(returnCode)) {
                            com.blankj.utilcode.util.FileUtils.delete(outputPath);
                            cancellableTask.onSuccess(resizedPath);
                            return;
                        }
                        cancellableTask.onSuccess(outputPath);
                        return;
                    }
                    catch (Exception e) {
                        cancellableTask.onError(e);
                        return;
                    }
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            default: {
                // Every tag not listed above lands here, so an unexpected tag is handled as a trim
                // request.
                final TrimVideoActivity trimVideoActivity = (TrimVideoActivity)this.target;
                final String outputPath = (String)this.payload;
                try {
                    // Trims the selected video between startMillis and endMillis into outputPath.
                    file = trimVideoActivity.selectedPath;
                    // FFmpegKit.execute returns only once the command has finished, so the trim
                    // task below is checked after the run has completed.
                    final AbstractSession session = FFmpegKit.execute(FFmpegCommands.buildTrimCommand(trimVideoActivity.startMillis, file, outputPath, trimVideoActivity.endMillis));
                    final CancellableTask trimTask = trimVideoActivity.trimTask;
                    // running starts at 1 and drops to 0 when the activity has no trim task or that
                    // task is cancelled. The session is then cancelled.
                    if (trimTask == null || trimTask.cancelled) {
                        running = 0;
                    }
                    if (running == 0) {
                        session.cancel();
                    }
                    // Only a success return code reports outputPath. Any other code becomes a
                    // generic trim error.
                    if (ReturnCode.isSuccess(session.getReturnCode())) {
                        cancellableTask.onSuccess(outputPath);
                        return;
                    }
                    cancellableTask.onError(new Exception("FFMPEG Failed to trim the video"));
                }
                catch (Exception e) {
                    // Exceptions thrown while trimming, cancelling or reporting go to onError.
                    cancellableTask.onError(e);
                }
                break;
            }
        }
    }

    /**
     * Treats the completed task as a segmentation result and builds the composed image.
     */
    @Override
    public void onComplete(final Task task) {
        switch (this.tag) {
            default: {
                final SegmentationRequest dialogHelper = (SegmentationRequest)this.target;
                // The TaskCompletionSource is completed with the finished task itself, so its
                // result is a Task whose own result is the mask.
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.payload;
                taskCompletionSource.setResult(task);
                // getResult throws if the segmentation task failed, so only a successful task
                // reaches the pixel work below.
                final SegmentationMask segmentationMask = (SegmentationMask)((Task)taskCompletionSource.getTask().getResult()).getResult();
                final ByteBuffer buffer = segmentationMask.getBuffer();
                final int width = segmentationMask.getWidth();
                final int height = segmentationMask.getHeight();
                // createBitmap needs at least width times height values from the converted mask.
                final int[] pixels = WindowUtils.maskBufferToPixels(buffer, width, height);
                final Bitmap maskBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                // A mutable copy is made and the immutable source is recycled at once. The copy is
                // recycled right after cutOut, so only the cut-out result survives.
                final Bitmap copy = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
                maskBitmap.recycle();
                final Bitmap result = WindowUtils.cutOut(dialogHelper.sourceBitmap, copy);
                copy.recycle();
                final ActivityHolder resultHolder = dialogHelper.resultHolder;
                // new Handler() binds to the calling thread's Looper, so this listener must run on
                // a thread that has one. The result reaches resultHolder in a DeferredTask tagged
                // 26 after 1500 ms.
                new Handler().postDelayed(new DeferredTask(26, resultHolder, result), 1500L);
                return;
            }
        }
    }
}
