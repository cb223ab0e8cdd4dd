/*
 * Puts an interstitial in front of ApplyFilter's save. The click asks bannerAdsManager to load an
 * ad with this object as its callback, and the save runs from onAdClosed or onAdFailed, so it
 * starts only after the ad has ended or could not load.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import unnamed.AdLoadCallback;

/**
 * ApplyFilter's save button: an interstitial first (BannerAdManager.loadAd), then the save,
 * whether the ad was shown and closed or could not be had.
 */
public final class SaveClickListener implements View.OnClickListener, AdLoadCallback {
    public final ApplyFilter activity;

    public SaveClickListener(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bannerAdsManager.loadAd(this);
    }

    @Override
    public void onAdClosed() {
        ApplyFilter.save(activity);
    }

    @Override
    public void onAdFailed() {
        ApplyFilter.save(activity);
    }

    /**
     * Showing the ad starts nothing; saving waits for the close.
     */
    @Override
    public void onAdShown() {
    }
}
