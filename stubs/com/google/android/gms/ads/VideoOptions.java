package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads video options of a native ad. No video ad plays here, so the
 * options are only built.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    /** Builds the options. */
    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
