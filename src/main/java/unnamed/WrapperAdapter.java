/*
 * One listener class serving several screens. Each callback casts target to the type it serves:
 * the video background screen for colour picks, the camera screen for media picks, and the image
 * background screen for ad-driven saves. AdManager serves banner events and CameraStateCallback
 * serves recording. kind is stored but none of the callbacks here read it, so a target of the
 * wrong type shows up only as a ClassCastException when that callback fires.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.UriUtils;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import encoder.RecordListener;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/** Shared callback whose behaviour depends on {@link #kind} and the wrapped {@link #target}. */
public final class WrapperAdapter implements ColorPickListener, LevelPlayBannerAdViewListener, AdLoadCallback,
        MediaPickListener, RecordListener {
    public final int kind;
    public final Object target;

    @Override
    public void onColorSelected(int position) {
        // The position sets the selected index and also seeds the key colour. The surface is
        // refreshed so the new colour shows at once.
        AddVideoBackgroundActivity activity = (AddVideoBackgroundActivity) target;
        activity.selectedIndex = position;
        // The filter is created by the preparation, so a colour pick must come after it.
        ChromaKeyFilter chromaKeyFilter = activity.chromaKeyFilter;
        FilterParams params = new FilterParams(position);
        chromaKeyFilter.rColor = params.red;
        chromaKeyFilter.gColor = params.green;
        chromaKeyFilter.bColor = params.blue;
        activity.viewBinding.renderView.refresh();
    }

    @Override
    public void onPickFailed() {
        // Picks that fail to launch, or that throw in onMediaPicked, end here as a generic error
        // toast on the camera screen.
        ViewFinder.showToast((ChromaKeyCameraActivity) target, R.string.something_went_wrong);
    }

    @Override
    public void onAdFailed() {
        // A failed ad and a closed ad both lead to the save, so the image is saved whether or not
        // an ad was shown.
        AddImageBackgroundActivity.saveImage((AddImageBackgroundActivity) target);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onMediaPicked(Uri uri, int requestCode) {
        ChromaKeyCameraActivity chromaKeyCameraActivity = (ChromaKeyCameraActivity) target;
        // The Uri is resolved to a file for every request code. A RuntimeException here reaches
        // VisualMediaPicker, which reports it through onPickFailed.
        String absolutePath = UriUtils.uri2File(uri).getAbsolutePath();
        // Only request code 1995 is handled. Other codes are ignored after the path lookup.
        if (requestCode == 1995) {
            // initPreviewSize runs before targetSize is read. Glide then loads the image at that
            // width and height into a ResourceTarget of kind 3, which reports back to this
            // adapter.
            chromaKeyCameraActivity.initPreviewSize();
            com.bumptech.glide.Glide.with(chromaKeyCameraActivity.appContext).asBitmap().load(absolutePath)
                    .into(new ResourceTarget(chromaKeyCameraActivity.targetSize.getWidth(),
                            chromaKeyCameraActivity.targetSize.getHeight(), 3, this));
        }
    }

    @Override
    public void onNothingPicked() {
        ViewFinder.showToast((ChromaKeyCameraActivity) target, R.string.no_media_selected);
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo info) {}

    @Override
    public void onAdClosed() {
        AddImageBackgroundActivity.saveImage((AddImageBackgroundActivity) target);
    }

    @Override
    public void onAdCollapsed(LevelPlayAdInfo info) {}

    @Override
    public void onAdDisplayFailed(LevelPlayAdInfo info, LevelPlayAdError error) {
        Log.d("JANE",
                "IronSource Banner failed to be displayed on screen : " + error.getErrorMessage() + " - " + error.getErrorCode());
        AdManager holder = (AdManager) target;
        // On failure, the placeholder, the loading view and the container are all hidden.
        holder.adMobBanner.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo info) {}

    @Override
    public void onAdExpanded(LevelPlayAdInfo info) {}

    @Override
    public void onAdLeftApplication(LevelPlayAdInfo info) {}

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        Log.d("JANE", "IronSource Banner Ad load failed : " + error.getErrorMessage() + " - " + error.getErrorCode());
        AdManager holder = (AdManager) target;
        holder.adMobBanner.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo info) {
        AdManager holder = (AdManager) target;
        // The placeholder banner and the status text are hidden before the loaded banner's
        // container is shown.
        holder.statusText.setVisibility(View.GONE);
        holder.adMobBanner.setVisibility(View.GONE);
        // The container is shown only once an ad has loaded.
        holder.bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The caller must pass a target of the type the given kind expects.
     */
    public WrapperAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 19 (chroma-key camera): nothing to do when the recorder starts. */
    @Override
    public void onStart() {
    }

    /**
     * Stopping needs no work either; the finished file is announced only through onFinish.
     */
    @Override
    public void onStop() {
    }

    /**
     * Kind 19: the recording file is complete. The recorder reports from its own thread, so the
     * "video saved" step (TaskDispatcher 19) goes to the camera screen's main thread.
     */
    @Override
    public void onFinish() {
        ((CameraStateCallback) target).activity.runOnUiThread(new TaskDispatcher(this, 19));
    }
}
