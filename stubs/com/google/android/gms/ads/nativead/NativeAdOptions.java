package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for the Mobile Ads native-ad options. No native ad fills here, so the options are only
 * built.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /** Builds the options. */
    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
