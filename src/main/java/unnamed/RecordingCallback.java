/*
 * Reacts to the end of a cut-out camera save and drives what follows it. On success it keeps the
 * path, closes the dialog, announces the file and asks for an interstitial with itself as the ad
 * listener. The ad's close or failure then opens the share screen with the kept path. On failure
 * it shows an error and, for a video, starts the camera again.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

/**
 * Hears, on the main thread, how the cut-out camera's save ended: kind 0 its photo (SaveImageTask
 * 7), kind 1 its video (TaggedCallback 22). A saved file is announced, an interstitial is offered,
 * and then the share screen opens with it, whether the ad showed or not.
 */
public final class RecordingCallback implements ResultObserver, AdLoadCallback {
    public final RemovalBackgroundCameraActivity activity;
    public final int kind;
    /** The saved file, kept for the share screen that follows the ad. */
    public String savedPath;

    public RecordingCallback(RemovalBackgroundCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        // Stored before the ad is requested, because onAdClosed and onAdFailed read it later; a
        // new success overwrites it.
        savedPath = (String) value;
        activity.releaseDialogHelper();
        if (kind == 1) {
            // The recording goes into the gallery; a photo's PNG is shared as it is.
            StringChecks.refreshFile(savedPath);
        }
        ViewFinder.showToast(activity.appContext, kind == 1 ? R.string.video_saved : R.string.image_saved);
        activity.lifecycleHelper.loadInterstitial(this);
    }

    @Override
    public void onError(Throwable error) {
        activity.releaseDialogHelper();
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
        // The screen stopped its camera to save the video; with nothing to share it goes on.
        if (kind == 1) {
            activity.startCameraSource();
        }
    }

    @Override
    public void onAdClosed() {
        BaseActivity.openShareActivity(activity, savedPath);
    }

    @Override
    public void onAdFailed() {
        BaseActivity.openShareActivity(activity, savedPath);
    }

    /**
     * Nothing happens while the ad shows; the share screen waits for onAdClosed.
     */
    @Override
    public void onAdShown() {
    }
}
