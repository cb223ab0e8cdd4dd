/*
 * Starts loading an AdMob app-open ad in the constructor, and the LoadCallback stores the ad in ad
 * when the SDK answers. Until then, and after a failed load or destroy, ad is null. isReady only
 * reports whether an ad is held; nothing here shows it.
 */
package s7;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import maa.greenscreen_effect.background_changer.R;

/**
 * An app-open ad loaded for a screen as it opens (AdMob). The screen frees it on destroy if one
 * was loaded.
 */
public class AppOpenAd {
    public final Activity activity;
    public com.google.android.gms.ads.appopen.AppOpenAd ad;

    public AppOpenAd(Context context, Activity activity) {
        this.activity = activity;
        // The load is asynchronous, so isReady is false right after construction.
        com.google.android.gms.ads.appopen.AppOpenAd.load(context, context.getString(R.string.ADMOB_APP_OPEN),
                new AdRequest.Builder().build(), new LoadCallback(this));
    }

    public boolean isReady() {
        return ad != null;
    }

    public void destroy() {
        // This only drops the reference; a load still pending can set ad again afterwards.
        ad = null;
    }

    /** Keeps the loaded ad; a failed load leaves none. */
    static class LoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback {
        private final AppOpenAd owner;

        LoadCallback(AppOpenAd owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad) {
            owner.ad = ad;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            owner.ad = null;
        }
    }
}
