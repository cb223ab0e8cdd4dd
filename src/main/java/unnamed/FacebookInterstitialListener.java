/*
 * Handles one interstitial load. Load, error and dismissal each first call releaseProgressDialog
 * on the manager. Then a load shows the ad at once, an error reports failure to the callback, and
 * a dismissal reports closing to it. Click, impression and display events do nothing.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows the Facebook interstitial once it is loaded and reports errors and dismissal to the
 * AdLoadCallback.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {

    public final AdManager manager;

    public final AdLoadCallback callback;

    public final InterstitialAd interstitial;

    public FacebookInterstitialListener(AdManager manager, AdLoadCallback callback,
            InterstitialAd interstitial) {
        this.manager = manager;
        this.callback = callback;
        this.interstitial = interstitial;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        AdManager.releaseProgressDialog(manager);
        // The ad is shown inside the load callback itself, so callers need no separate show step.
        interstitial.show();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        AdManager.releaseProgressDialog(manager);
        callback.onAdFailed();
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        // Called after the earlier call in onAdLoaded; this is the only place the callback hears
        // onAdClosed.
        AdManager.releaseProgressDialog(manager);
        callback.onAdClosed();
    }
}
