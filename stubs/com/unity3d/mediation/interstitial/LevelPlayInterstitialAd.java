package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;

/**
 * Stand-in for a LevelPlay interstitial. No ad ever fills here: loadAd ends in the listener's
 * onAdLoadFailed on the main thread, and showAd has nothing to show.
 */
public final class LevelPlayInterstitialAd {

    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(
                        new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No ads to show"));
            }
        });
    }

    /** Nothing loads, so there is never an ad to show. */
    public void showAd(Activity activity) {
    }
}
