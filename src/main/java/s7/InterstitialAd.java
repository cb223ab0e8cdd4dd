/*
 * Loads an AdMob interstitial in the constructor and stores it in ad from the anonymous callback;
 * show displays it over activity only while one is held. Until the load returns, after a failed
 * load and after destroy, ad is null, and isLoaded and isReady both report false.
 */
package s7;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import maa.greenscreen_effect.background_changer.R;

/**
 * An AdMob interstitial that the older screens load when they open and show, if it has loaded,
 * when they close.
 */
public class InterstitialAd {
    public final Context context;
    public final Activity activity;
    /** The flag only tells the screens' calls apart; nothing reads it. */
    public final boolean flag;
    public com.google.android.gms.ads.interstitial.InterstitialAd ad;

    public InterstitialAd(Context context, Activity activity, boolean flag) {
        this.context = context;
        this.activity = activity;
        this.flag = flag;
        // Loading is asynchronous, so a show call made before the callback arrives does nothing.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                context.getString(R.string.ADMOB_INTERSTITIAL), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loaded) {
                        ad = loaded;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        ad = null;
                    }
                });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public boolean isReady() {
        // Gives the same answer as isLoaded, so callers may use either name.
        return isLoaded();
    }

    public void show() {
        // Without a loaded ad, show returns quietly, so callers need not check isLoaded first.
        if (ad != null) {
            ad.show(activity);
        }
    }

    /** Drops the ad; a screen that goes away without showing it calls this. */
    public void destroy() {
        // A load still in flight can set ad again after this call.
        ad = null;
    }
}
