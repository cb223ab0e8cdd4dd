/*
 * Starts a save with an interstitial first. For ApplyFilterActivity the ad result goes to a new
 * SaveAdCallback. For StaticImageBackgroundRemoverActivity this object is the ad callback itself.
 * Only that second route reaches onAdClosed and onAdFailed here, and both call saveImage, so the
 * save happens whether the ad was closed or failed to load.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import unnamed.AdLoadCallback;

/**
 * An older screen's save button: an interstitial first, then the save. ApplyFilterActivity goes on
 * through its SaveAdCallback; StaticImageBackgroundRemoverActivity through this listener, which
 * saves whether an ad was shown or none could be had.
 */
public final class SaveClickListener implements View.OnClickListener, AdLoadCallback {
    public final Activity activity;

    public SaveClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    public SaveClickListener(StaticImageBackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity type chosen by the constructor decides which callback the ad manager
        // receives.
        if (activity instanceof ApplyFilterActivity) {
            ApplyFilterActivity filterActivity = (ApplyFilterActivity) activity;
            filterActivity.adManager.loadInterstitial(new ApplyFilterActivity.SaveAdCallback(filterActivity));
        } else {
            ((StaticImageBackgroundRemoverActivity) activity).adManager.loadInterstitial(this);
        }
    }

    @Override
    public void onAdClosed() {
        StaticImageBackgroundRemoverActivity.saveImage((StaticImageBackgroundRemoverActivity) activity);
    }

    @Override
    public void onAdFailed() {
        StaticImageBackgroundRemoverActivity.saveImage((StaticImageBackgroundRemoverActivity) activity);
    }

    /**
     * Nothing is saved when the ad appears; the save waits for the ad to close.
     */
    @Override
    public void onAdShown() {
    }
}
