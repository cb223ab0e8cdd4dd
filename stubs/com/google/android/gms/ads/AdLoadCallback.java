package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads full-screen load callback. Here only onAdFailedToLoad is ever
 * called.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
