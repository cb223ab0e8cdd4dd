package com.facebook.ads;

/**
 * Stand-in for the Audience Network load listener. Here only onError is ever called.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
