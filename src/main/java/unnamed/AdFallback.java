package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * What the video background-removal screen shows when a native ad lacks an asset it needs: the
 * native ad's container is emptied and hidden, and the screen's banner is loaded in its place.
 */
public final class AdFallback {

    public final RemoveVideoBackgroundActivity activity;
    public final FrameLayout adContainer;

    /** The ad view is not attached yet when the fallback is needed, so it is simply dropped. */
    public AdFallback(RemoveVideoBackgroundActivity activity, FrameLayout adContainer,
            NativeAdView adView) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void show() {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        activity.loadAds();
    }
}
