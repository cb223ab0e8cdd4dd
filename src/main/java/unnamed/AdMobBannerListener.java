/*
 * Routes AdMob load outcomes by tag: tag 0 treats target as an AdManager and updates its banner
 * state, and any other tag treats it as a RemoveVideoBackgroundActivity. The caller must pair tag
 * and target correctly, since each branch casts target without a check and a mismatch throws
 * ClassCastException.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * AdMob load listener, by tag: 0 for the banner of an {@link AdManager}, which falls back to an
 * ironSource banner when AdMob has none; 1 for the native ad of a
 * {@link RemoveVideoBackgroundActivity}, which falls back to that screen's banner.
 */
public final class AdMobBannerListener extends AdListener {

    public final Object target;
    /**
     * 0 selects the AdManager banner branch; every other value takes the activity branch.
     */
    public final int tag;

    public AdMobBannerListener(Object target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void onAdLoaded() {
        // A loaded native ad arrives through RemoveBgCallback, so only the banner acts here.
        if (tag == 0) {
            ((AdManager) target).statusText.setVisibility(View.GONE);
            ((AdManager) target).bannerLoaded = true;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Logged for every tag before branching, under the AdManager log tag even for the native
        // ad.
        Log.d("AdManager", "AdMob ad failed to load: " + error.getMessage());
        if (tag == 0) {
            AdManager manager = (AdManager) target;
            // The empty AdMob view gives its place to the ironSource banner.
            manager.adMobBanner.setVisibility(View.GONE);
            manager.loadIronSourceBanner();
        } else {
            ((RemoveVideoBackgroundActivity) target).loadAds();
        }
    }
}
