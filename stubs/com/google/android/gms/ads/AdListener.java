package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads banner and native load listener. Here only a failed load is ever
 * reported.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
