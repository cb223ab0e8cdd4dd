/*
 * Runs one of several posted UI actions, chosen by kind, against the target given at construction.
 * Kinds 2 and 13 hide a loading indicator, kind 3 starts the looping video preview on the video
 * background screen, kind 18 switches the camera screen to the front camera, and kind 19 finishes
 * a saved camera video. Any other kind does nothing. The target must be of the type its case casts
 * to, or the cast throws.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

public final class TaskDispatcher implements Runnable {

    public final int kind;

    public final Object target;

    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                ((AddImageBackgroundActivity) this.target).binding.loadingProgressBar.setVisibility(View.INVISIBLE);
                return;
            case 3:
                VideoBackgroundObserver observer = (VideoBackgroundObserver) this.target;
                AddVideoBackgroundActivity activity = observer.activity;
                // The loading overlay and the processing flag are set before the preview player is
                // built.
                activity.viewBinding.loadingOverlay.setVisibility(View.VISIBLE);
                activity.processing = true;
                Uri videoUri = WindowUtils.toUri(StringChecks.resolvePath(activity.selectedPath));
                VideoPreviewBuilder builder = new VideoPreviewBuilder();
                builder.looping = true;
                builder.speed = 1.0f;
                builder.player = activity.mediaPlayer = new VideoPlayer();
                builder.autoPlay = true;
                builder.uri = videoUri;
                BitmapTextureFilter output = activity.chromaKeyFilter;
                // The chroma key filter becomes a render target only if it exists and is not
                // already listed; a repeat run finds it in targets and leaves its bitmap cache
                // alone.
                if (output != null && !builder.targets.contains(output)) {
                    output.bitmapCache = GlobalDefaults.DEFAULT;
                    builder.targets.add(output);
                }
                builder.listener = new FrameListener(observer, 1);
                activity.videoRenderer = builder.build(activity.viewBinding.renderView);
                Handler handler = activity.mainHandler;
                VideoBackgroundUiRunnable updateRunnable = activity.updateRunnable;
                // Removing before posting leaves at most one pending update, which runs 2000 ms
                // after the latest run of this case.
                handler.removeCallbacks(updateRunnable);
                handler.postDelayed(updateRunnable, 2000);
                // The carousel adapter passes a DialogCallback of kind 3 bound to this activity.
                activity.thumbnailAdapter = new ThumbnailAdapter(activity.appContext, activity.items, new DialogCallback(activity, 3));
                activity.controlsBinding.carousel.setAdapter(activity.thumbnailAdapter);
                // The background tab is clicked in code only after the carousel has its adapter.
                activity.controlsBinding.backgroundTab.performClick();
                return;
            case 13:
                ((BackgroundChooserDialog) this.target).binding.progressIndicator.setVisibility(View.INVISIBLE);
                return;
            case 18:
                ChromaKeyCameraActivity chromaKeyCameraActivity = ((CameraTask) this.target).activity;
                // The front-facing flag is set before the helper is released and the chroma key
                // filter is reapplied to the renderer, and only then is the view redrawn.
                chromaKeyCameraActivity.frontFacing = true;
                chromaKeyCameraActivity.releaseHelper();
                chromaKeyCameraActivity.videoRenderer.apply(chromaKeyCameraActivity.chromaKeyFilter);
                chromaKeyCameraActivity.binding.renderView.refresh();
                return;
            case 19:
                WrapperAdapter wrapperAdapter = (WrapperAdapter) this.target;
                ChromaKeyCameraActivity cameraActivity = ((CameraStateCallback) wrapperAdapter.target).activity;
                cameraActivity.releaseHelper();
                // After the recording is saved, its file is refreshed and a toast confirms it. An
                // interstitial is then loaded with a follow-up adapter tagged 16.
                StringChecks.refreshFile(cameraActivity.outputPath);
                ViewFinder.showToast(cameraActivity.appContext, R.string.video_saved);
                cameraActivity.lifecycleHelper.loadInterstitial(new TaggedAdapter(wrapperAdapter, 16));
                return;
        }
    }
}
