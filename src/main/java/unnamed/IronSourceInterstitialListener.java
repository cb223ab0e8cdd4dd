package unnamed;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * Shows the ironSource interstitial that {@link AdManager#loadIronSourceInterstitial} asked for
 * as soon as it loads, and reports its end or its failure to the AdLoadCallback.
 */
public final class IronSourceInterstitialListener implements LevelPlayInterstitialAdListener {

    public final AdManager manager;
    public final LevelPlayInterstitialAd interstitial;
    public final AdLoadCallback callback;

    public IronSourceInterstitialListener(AdManager manager, LevelPlayInterstitialAd interstitial,
            AdLoadCallback callback) {
        this.manager = manager;
        this.interstitial = interstitial;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // The loading message is released on load and on failure, as for the other networks.
        AdManager.releaseAdController(manager);
        interstitial.showAd(manager.activity);
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        AdManager.releaseAdController(manager);
        callback.onAdFailed();
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        callback.onAdShown();
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        callback.onAdFailed();
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        callback.onAdClosed();
    }
}
