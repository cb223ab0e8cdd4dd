/*
 * Serves as one listener for several screens: ad, media-pick, chroma-key and dialog callbacks each
 * cast target to the type that callback expects, so each instance is only used for the callbacks
 * matching its target. Picked media and slider changes are written into the activity's fields, and
 * the render view is refreshed after each successful update.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

public class TaggedAdapter implements MediaPickListener, ActionListener, AdLoadCallback, BackgroundChooserCallback  {
    public final Object target;
    public final int type;

    public TaggedAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAdClosed() {
        // target is a WrapperAdapter whose own target is a CameraStateCallback, which reaches the
        // camera activity.
        ChromaKeyCameraActivity activity = ((CameraStateCallback) ((WrapperAdapter) target).target).activity;
        BaseActivity.openShareActivity(activity, activity.outputPath);
    }

    @Override
    public void onAdFailed() {
        // A failed ad leads to the share screen just as a closed ad does.
        ChromaKeyCameraActivity activity = ((CameraStateCallback) ((WrapperAdapter) target).target).activity;
        BaseActivity.openShareActivity(activity, activity.outputPath);
    }

    @Override
    public void onPickRequested() {
        ((ChromaKeyCameraActivity) target).mediaPicker.request(1, 1995);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onNothingPicked() {
        ResourceUtils.showMessage((AddVideoBackgroundActivity) target, R.string.no_media_selected);
    }

    @Override
    public void onPickFailed() {
        ResourceUtils.showMessage((AddVideoBackgroundActivity) target, R.string.something_went_wrong);
    }

    @Override
    public void onMediaPicked(Uri videoUri, int resultCode) {
        AddVideoBackgroundActivity activity = (AddVideoBackgroundActivity) target;
        String outputPath = WindowUtils.toFile(videoUri).getAbsolutePath();

        // Other result codes leave the activity unchanged.
        if (resultCode == 1997) {
            activity.outputPath = outputPath;
            ThumbnailItem item = new ThumbnailItem(1, outputPath);
            activity.applyBackgroundItem(item);

            // Non-image files set mode 1 and images set mode 2.
            if (!WindowUtils.isImageFile(activity.outputPath)) {
                activity.mode = 1;
                return;
            }

            activity.mode = 2;
        }
    }

    @Override
    public void onBorderChanged(int currentIndex, double borderWidth, double alphaThreshold) {
        ChromaKeyCameraActivity activity = ((ChromaKeyCameraActivity) target);
        // Without a filter nothing is stored or refreshed.
        if (activity.chromaKeyFilter != null) {
            // Values are kept on the activity as well as pushed into the filter.
            activity.elapsedSeconds = borderWidth;
            activity.lastCameraIndex = currentIndex;
            activity.segmentationThreshold = alphaThreshold;
            activity.chromaKeyFilter.borderWidth = (float) borderWidth;
            activity.chromaKeyFilter.alphaThreshold = (float) alphaThreshold;

            // The key colour is looked up from currentIndex through FilterParams.
            FilterParams params = new FilterParams(currentIndex);
            activity.chromaKeyFilter.rColor = params.red;
            activity.chromaKeyFilter.gColor = params.green;
            activity.chromaKeyFilter.bColor = params.blue;

            activity.binding.renderView.refresh();
        }
    }

    @Override
    public void onBackgroundLoaded(Bitmap bg, int frameCount) {
        ChromaKeyCameraActivity activity = ((ChromaKeyCameraActivity) target);
        // The bitmap and frame count are kept even when no filter exists yet, so they are on hand
        // later.
        activity.backgroundBitmap = bg;
        activity.frameCount = frameCount;
        if (activity.chromaKeyFilter != null) {
            activity.chromaKeyFilter.init(activity.appContext, new Bitmap[]{bg});
        }

        // The view is refreshed whether or not the filter was initialised.
        activity.binding.renderView.refresh();
    }

    @Override
    public void onAction() {
        ((BaseActivity) target).finish();
    }

    /**
     * The exit dialog's "No": nothing to do, the screen stays open.
     */
    @Override
    public void onRelease() {
    }
}
