/*
 * Resumes the cut-out screen's save after an interstitial, however the ad ends.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * What follows an interstitial, by tag. 25: the cut-out screen's save goes on once the ad is
 * closed, or at once when no ad could be shown.
 */
public final class ExitAction implements AdLoadCallback {
    public final RemoveImageBackgroundActivity activity;
    public final int tag;

    public ExitAction(RemoveImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void onAdClosed() {
        // Closing and failing call the same save, so it runs whether or not the ad appeared.
        RemoveImageBackgroundActivity.saveEditedImage(activity);
    }

    public void onAdFailed() {
        RemoveImageBackgroundActivity.saveEditedImage(activity);
    }

    /**
     * Nothing happens while the ad is showing; the save waits for onAdClosed.
     */
    public void onAdShown() {
    }
}
