package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener. No interstitial loads here, so the
 * display callbacks are never called.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
