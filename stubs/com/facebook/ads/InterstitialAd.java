package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an Audience Network interstitial. No ad ever fills here: loadAd ends in the
 * listener's onError on the main thread, and show() has nothing to show.
 */
public final class InterstitialAd implements Ad {

    /**
     * The context and placement id are ignored here, where the SDK keeps them to request an ad
     * from its server.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdListener listener = config.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this,
                    new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")));
        }
    }

    /** Answers whether an ad was shown: never, as none loads. */
    public boolean show() {
        return false;
    }

    /** The settings of one load: the listener to tell. */
    public static final class InterstitialLoadAdConfig {

        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds an {@link InterstitialLoadAdConfig}. */
    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
