package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for the LevelPlay banner view: a FrameLayout that stays empty. A load ends in the
 * listener's onAdLoadFailed on the main thread, so the screen goes on without a banner.
 */
public final class LevelPlayBannerAdView extends FrameLayout {

    private LevelPlayBannerAdViewListener bannerListener;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        bannerListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) {
                bannerListener.onAdLoadFailed(
                        new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No ads to show"));
            }
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        bannerListener = null;
    }

    /** The banner's settings. */
    public static final class Config {

        private Config() {
        }

        /** Builds a {@link Config}; the size has no effect on an empty view. */
        public static final class Builder {

            public Builder setAdSize(LevelPlayAdSize adSize) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
