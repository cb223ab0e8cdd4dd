/*
 * Lets one object act as a video frame surface, a background chooser, a media-pick callback and an
 * undo/redo callback for several screens, with each method casting target to the type it needs.
 * The transcoder methods update the texture and post save progress. The camera methods push border
 * and background settings into the activity and its camera objects. onMediaPicked sends a picked
 * file to the image screen, the chroma-key video screen or the trim dialog according to the
 * request code. An instance works only for the callbacks whose cast matches its target.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter.SegmenterProcessor;

public final class ActivityRef implements MediaPickListener, FrameSurface, BackgroundChooserCallback, UndoRedoListener {
    /**
     * Each callback casts this itself, so calling a callback whose type does not match the target
     * throws ClassCastException.
     */
    public Object target;

    @Override
    public SurfaceTexture getSurfaceTexture() {
        VideoTranscoder videoTranscoder = (VideoTranscoder) target;
        ShaderProgram program = videoTranscoder.shaderProgram;
        program.updateTexture();
        return program.surfaceTexture;
    }

    @Override
    public void onFrameAvailable(long timestamp) {
        VideoTranscoder videoTranscoder = (VideoTranscoder) target;
        SaveProgressCallback outputSurface = videoTranscoder.surface;
        if (outputSurface != null) {
            final AddVideoBackgroundActivity addVideoBackgroundActivity = (AddVideoBackgroundActivity) outputSurface.activity;
            final long durationMs = outputSurface.durationMs;
            // A zero or negative duration skips progress reporting for this frame.
            if (durationMs > 0) {
                // With timestamp 4,999,000,000 and durationMs 10000: 4999 + 1 = 5000, and 5000 /
                // 10000 * 100 = 50 percent. Results above 100 are never posted.
                int percent = (int) ((((float) ((timestamp / 1000000L) + 1)) / ((float) durationMs)) * 100.0f);
                if (percent <= 100) {
                    addVideoBackgroundActivity.runOnUiThread(new ProgressTask(percent, 0, addVideoBackgroundActivity));
                }
            }
        }
        // Runs whether or not a progress surface is set, so the texture keeps updating during a
        // save without progress.
        videoTranscoder.shaderProgram.updateTexture();
    }

    @Override
    public void onBorderChanged(int color, double size, double threshold) {
        SegmenterProcessor processor;
        RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity) target;
        processor = removalBackgroundCameraActivity.segmenterProcessor;
        // With no processor the whole change is dropped, including the three values otherwise kept
        // on the activity.
        if (processor != null) {
            removalBackgroundCameraActivity.elapsedSeconds = size;
            removalBackgroundCameraActivity.lastCameraIndex = color;
            removalBackgroundCameraActivity.segmentationThreshold = threshold;
            removalBackgroundCameraActivity.segmenterProcessor.setBorderSize(size);
            removalBackgroundCameraActivity.segmenterProcessor.setBorderThreshold(threshold);
            removalBackgroundCameraActivity.segmenterProcessor.setBorderColor(color);
        }
    }

    @Override
    public void onPickFailed() {
        ResourceUtils.showToast((HomePageActivity) target, R.string.something_went_wrong);
    }

    @Override
    public void onBackgroundLoaded(Bitmap bitmap, int frame) {
        RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity) target;
        // Runs before the new bitmap and frame are stored or handed to the camera source.
        removalBackgroundCameraActivity.ensurePreviewSize();
        removalBackgroundCameraActivity.backgroundLoaded = false;
        removalBackgroundCameraActivity.backgroundBitmap = bitmap;
        removalBackgroundCameraActivity.frameCount = frame;
        removalBackgroundCameraActivity.cameraSource.setBackgroundBitmap(bitmap);
    }

    @Override
    public void onMediaPicked(Uri uri, int requestCode) {
        HomePageActivity homePageActivity = (HomePageActivity) target;
        File file = WindowUtils.toFile(uri);
        String absolutePath = file.getAbsolutePath();
        // Both checks must pass; otherwise control falls through to the error toast at the end of
        // the method.
        if (StringChecks.exists(absolutePath) && StringChecks.length(absolutePath) > 0) {
            // 1995 opens image background removal with the path. 1998 opens the video screen with
            // the path, the URI string and chroma key on. Any other code goes to the trim dialog.
            if (requestCode == 1995) {
                Intent intent = new Intent(homePageActivity, RemoveImageBackgroundActivity.class);
                intent.putExtra("selectedPath", absolutePath);
                homePageActivity.startActivity(intent);
                return;
            } else if (requestCode == 1998) {
                Intent intent = new Intent(homePageActivity, AddVideoBackgroundActivity.class);
                intent.putExtra("selectedPath", absolutePath);
                intent.putExtra("selectedURIPath", uri.toString());
                intent.putExtra("isChromaKey", true);
                homePageActivity.startActivity(intent);
                return;
            } else {
                TaskBuilder dialogs = homePageActivity.exitDialogs;
                // A missing or already-showing dialog ends the call quietly, with no toast.
                if (dialogs == null || dialogs.isShowing()) {
                    return;
                }
                homePageActivity.exitDialogs.showDialog(R.string.trimming_video, R.string.trimming_video_msg, R.drawable.ic_video_trimming, R.drawable.ic_scissor, R.drawable.ic_full_video, R.string.trim, R.string.keep, new TaskBuilder(this, absolutePath, uri, file, 11));
                return;
            }
        }
        ViewFinder.showToast(homePageActivity.appContext, R.string.something_went_wrong);
    }

    @Override
    public void onNothingPicked() {
        ResourceUtils.showToast((HomePageActivity) target, R.string.no_media_selected);
    }

    /**
     * Asks for code 1995, the value onMediaPicked sends to the image background removal screen.
     */
    @Override
    public void onPickRequested() {
        ((RemovalBackgroundCameraActivity) target).mediaPicker.request(1, 1995);
    }

    /**
     * Posts to the UI thread. Mode 0 here and mode 1 in setRedoEnabled select the task's
     * behaviour.
     */
    @Override
    public void setUndoEnabled(boolean enabled) {
        ((RemoveImageBackgroundActivity) target).runOnUiThread(new ButtonEnableTask(this, enabled, 0));
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        ((RemoveImageBackgroundActivity) target).runOnUiThread(new ButtonEnableTask(this, enabled, 1));
    }

    public ActivityRef(Object target) {
        this.target = target;
    }
}
