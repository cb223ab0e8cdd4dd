package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * Multiplexes unrelated jobs behind one Runnable. kind picks the branch and target is cast to what
 * that branch expects.
 */
public final class TaskDispatcher implements Runnable {

    public final int kind;

    public final Object target;

    public TaskDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                ((LinearProgressIndicator) ((AddImageBackgroundActivity) this.target).binding.loadingProgressBar).setVisibility(4);
                return;
            case 3:
                VideoSaveTask task = (VideoSaveTask) this.target;
                AddVideoBackgroundActivity timeline = task.activity;
                ((FrameLayout) timeline.viewBinding.loadingOverlay).setVisibility(0);
                timeline.processing = true;
                Uri outputVideoUri = WindowUtils.toUri(StringChecks.resolvePath(timeline.selectedPath));
                DefaultOptions options = GlobalDefaults.DEFAULT;
                VideoPreviewBuilder builder = new VideoPreviewBuilder();
                builder.looping = true;
                builder.speed = 1.0f;
                builder.player = timeline.mediaPlayer = new VideoPlayer();
                builder.autoPlay = true;
                builder.uri = outputVideoUri;
                RenderTarget output = timeline.renderer;
                // The render target is added only once, even if this branch runs again.
                if (output != null && !builder.targets.contains(output)) {
                    output.defaults = GlobalDefaults.DEFAULT;
                    builder.targets.add(output);
                }
                builder.listener = new FrameListener(task, 1);
                timeline.pendingTask = builder.build((SurfaceFitView) timeline.viewBinding.renderView);
                Handler handler2 = timeline.mainHandler;
                VideoBackgroundUiRunnable updateRunnable = timeline.updateRunnable;
                // Removing first keeps a single pending UI update, due 2000 ms from now.
                handler2.removeCallbacks(updateRunnable);
                handler2.postDelayed(updateRunnable, 2000);
                timeline.thumbnailAdapter = new ThumbnailAdapter(timeline.appContext, timeline.items, new DialogCallback(timeline, 3));
                timeline.controlsBinding.carousel.setAdapter(timeline.thumbnailAdapter);
                timeline.controlsBinding.backgroundTab.performClick();
                return;
            case 13:
                ((LinearProgressIndicator) ((BackgroundChooserDialog) this.target).binding.progressIndicator).setVisibility(4);
                return;
            case 18:
                ChromaKeyCameraActivity chromaKeyCameraActivity = ((CameraTask) this.target).activity;
                chromaKeyCameraActivity.frontFacing = true;
                chromaKeyCameraActivity.releaseHelper();
                chromaKeyCameraActivity.effectFilter.apply(chromaKeyCameraActivity.recordingTask);
                ((SurfaceFitView) chromaKeyCameraActivity.binding.renderView).refresh();
                return;
            case 19:
                WrapperAdapter wrapperAdapter = (WrapperAdapter) this.target;
                ChromaKeyCameraActivity chromaKeyCameraActivity2 = ((CameraStateCallback) wrapperAdapter.target).activity;
                int mode = ChromaKeyCameraActivity.DEFAULT_STATE;
                chromaKeyCameraActivity2.releaseHelper();
                StringChecks.refreshFile(chromaKeyCameraActivity2.outputPath);
                ViewFinder.showMessage(chromaKeyCameraActivity2.appContext, R.string.video_saved);
                chromaKeyCameraActivity2.lifecycleHelper.loadInterstitial(new TaggedAdapter(wrapperAdapter, 16));
                return;
        }
    }
}
