/*
 * Holds the activity, the current AdView and its placeholder for a screen's ads. load builds a new
 * AdView into a LinearLayout, while loadBanner reuses the screen's own AdView and sets loaded from
 * its listener. destroy ends whichever AdView was stored last, and loadAd hands interstitials to a
 * fresh AdManager.
 */
package z7;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AdLoadCallback;
import unnamed.AdManager;

/**
 * The older screens' ads: a banner put into a screen's banner container (or the screen's own
 * banner view), and the interstitial after a recording, which {@link AdManager} loads.
 */
public class BannerAdManager {
    public final Activity activity;
    /**
     * The last AdView given to load or loadBanner; only that one is ended by destroy.
     */
    public AdView adView;
    public TextView placeHolder;
    /** Set once a banner has loaded. */
    public boolean loaded;

    public BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds an AdMob banner to container and loads it; placeHolder stays until an ad shows. The
     * flag only tells the screens' calls apart; nothing reads it.
     */
    public void load(LinearLayout container, TextView placeHolder, boolean flag) {
        this.placeHolder = placeHolder;
        adView = new AdView(activity);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the screen's own banner view; placeHolder stays until an ad shows. */
    public void loadBanner(AdView adView, FrameLayout container, TextView placeHolder) {
        this.adView = adView;
        this.placeHolder = placeHolder;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only loadBanner's listener sets this; a banner added by load never sets it.
                loaded = true;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Ends the banner; a later loadBanner starts a new one. */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /** Loads and shows an interstitial, then tells callback, shown or not. */
    public void loadAd(AdLoadCallback callback) {
        // A new AdManager is built for every call.
        new AdManager(activity).loadInterstitial(callback);
    }
}
