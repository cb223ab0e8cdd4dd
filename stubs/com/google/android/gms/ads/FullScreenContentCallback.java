package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads full-screen ad callback. No full-screen ad ever loads here, so none
 * of these is called.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
