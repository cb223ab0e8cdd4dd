/*
 * Shows an AdMob interstitial as soon as it loads and forwards its full-screen events to the
 * AdLoadCallback, or hands the request on to the Facebook interstitial when loading fails. The
 * caller's loading dialog is released here only on a successful load, so on failure its release is
 * left to the Facebook path.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows the AdMob interstitial that {@link AdManager#loadInterstitial} asked for as soon as it
 * loads, and reports its end to the AdLoadCallback. When AdMob has no ad, the Facebook
 * interstitial is tried next (the waterfall its ad unit is named for).
 */
public final class AdMobInterstitialListener extends InterstitialAdLoadCallback {

    public final AdManager manager;
    public final AdLoadCallback callback;

    public AdMobInterstitialListener(AdManager manager, AdLoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Released before show so the loading message is gone when the ad covers the screen.
        AdManager.releaseProgressDialog(manager);
        // Set before show so the shown, dismissed and show-failed events all reach the callback.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailed();
            }
        });
        interstitialAd.show(manager.activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // There is no callback.onAdFailed here: the caller hears back only from the Facebook
        // attempt.
        Log.d("AdManager", "AdMob interstitial failed to load: " + error.getMessage());
        // The loading message stays up; the Facebook listener releases it when that load ends.
        AdManager.loadFacebookInterstitial(manager, callback);
    }
}
