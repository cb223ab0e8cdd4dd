/*
 * An ad callback whose closed and failed paths both open the share screen with the screen's
 * current videoPath, so the share happens either way; the ad being shown does nothing. isVideo is
 * stored with the callback.
 */
package r7;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import unnamed.AdLoadCallback;

/**
 * After VideoCamera's recording is saved and the interstitial is over (or none could be had), the
 * video goes to the share screen.
 */
public final class PostRecordCallback implements AdLoadCallback {
    public final VideoCamera activity;
    public final boolean isVideo;

    public PostRecordCallback(VideoCamera activity, boolean isVideo) {
        this.activity = activity;
        this.isVideo = isVideo;
    }

    @Override
    public void onAdClosed() {
        // videoPath is read when the ad ends, not when this callback is built.
        BaseActivity.openShareActivity(activity, activity.videoPath);
    }

    @Override
    public void onAdFailed() {
        BaseActivity.openShareActivity(activity, activity.videoPath);
    }

    @Override
    public void onAdShown() {
    }
}
