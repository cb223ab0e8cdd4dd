package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.Date;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.utils.BaseApplication;

/**
 * Manages interstitial and banner advertisement loading
 * across AdMob, Facebook Audience Network (FAN), and ironSource platforms.
 */
public final class AdManager {

    public final Activity activity;
    public final ProgressDialogController progressDialog;

    public AdView adMobBanner;
    public LevelPlayBannerAdView ironSourceBanner;
    public FrameLayout bannerContainer;
    public TextView statusText;
    /** Set once the AdMob banner has an ad. */
    public boolean bannerLoaded;

    /**
     * Constructs a new {@code AdManager} instance.
     *
     * @param activity the context of the current activity
     */
    public AdManager(Activity activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialogController(activity, activity.getApplicationContext());
    }

    /**
     * Dismisses the {@link ProgressDialogController} of the given {@code manager} if it is present
     * and showing.
     *
     * @param manager the {@link AdManager} instance whose controller should be released
     */
    public static void releaseProgressDialog(AdManager manager) {
        // The controller is dismissed only when it exists and is showing. Otherwise this does
        // nothing.
        ProgressDialogController controller = manager.progressDialog;
        if (controller != null && controller.isShowing()) {
            controller.dismiss();
        }
    }

    /**
     * Loads a Facebook Interstitial ad.
     *
     * @param ctx      the {@link AdManager} instance
     * @param callback the callback to invoke after ad load success or failure
     */
    public static void loadFacebookInterstitial(AdManager ctx, AdLoadCallback callback) {
        String adUnitId = ResourceStrings.getString(R.string.FACEBOOK_WATERFALL_INTERSTITIAL);
        InterstitialAd fbInterstitial = new InterstitialAd(ctx.activity, adUnitId);

        FacebookInterstitialListener facebookInterstitialListener = new FacebookInterstitialListener(ctx, callback, fbInterstitial);

        InterstitialAd.InterstitialLoadAdConfig adConfig =
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(facebookInterstitialListener).build();

        fbInterstitial.loadAd(adConfig);
    }


    /**
     * Only the banners that were created are destroyed. A null field is skipped.
     */
    public void destroyBanners() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (ironSourceBanner != null) {
            ironSourceBanner.destroy();
        }
    }

    public void loadIronSourceBanner() {
        // Create banner config
        LevelPlayAdSize size = LevelPlayAdSize.BANNER;
        LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                .setAdSize(size)
                .build();

        ironSourceBanner = new LevelPlayBannerAdView(activity, ResourceStrings.getString(R.string.IRONSOURCE_BANNER), config);
        // bannerContainer must already be set, as showAdMobBanner does, or addView throws
        // NullPointerException.
        bannerContainer.addView(ironSourceBanner);
        // The listener is attached before loadAd is called, so it is in place when the load
        // starts.
        ironSourceBanner.setBannerListener(new WrapperAdapter(this, 9));
        ironSourceBanner.loadAd();
    }

    /**
     * Only the AdMob banner is paused or resumed. An ironSource banner is left untouched.
     */
    public void pauseBanner() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
    }

    public void resumeBanner() {
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * Shows the loading message and starts loading an interstitial ad.
     * <p>
     * An AdMob interstitial is requested when AdMob is to be used and the last AdMob
     * request was more than 30 seconds ago; otherwise an ironSource interstitial is loaded.
     *
     * @param callback the callback triggered after ad load attempts are complete
     */
    public void loadInterstitial(AdLoadCallback callback) {
        if (AdUtils.shouldUseAdMob(activity)) {
            // AdMob is requested only if more than 30000 ms have passed since the stored time. For
            // example, a request 12 s after the last one falls through to ironSource.
            if (BaseApplication.lastInterstitialShown != null &&
                    (new Date().getTime() - BaseApplication.lastInterstitialShown.getTime()) <= 30000) {
                // Every branch shows the loading message first. releaseProgressDialog dismisses it
                // later.
                progressDialog.show(R.string.loading_ad);
                loadIronSourceInterstitial(callback);
            } else {
                progressDialog.show(R.string.loading_ad);
                AdRequest adRequest = new AdRequest.Builder().build();

                // The time is stored when the request is made, not when an ad shows. A failed load
                // therefore still starts the 30 second window.
                BaseApplication.lastInterstitialShown = new Date();
                AdMobInterstitialListener adMobInterstitialListener = new AdMobInterstitialListener(this, callback);
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,
                        ResourceStrings.getString(R.string.ADMOB_INTERSTITIAL), adRequest, adMobInterstitialListener);
            }
        } else {
            progressDialog.show(R.string.loading_ad);
            loadIronSourceInterstitial(callback);
        }
    }

    /**
     * Loads an AdMob banner ad into the given view, or an ironSource banner into the
     * container when AdMob is not to be used.
     *
     * @param adView        the {@link AdView} instance
     * @param adContainer   the container where an ironSource banner is attached
     * @param statusMessage the status message view
     */
    public void showAdMobBanner(AdView adView, FrameLayout adContainer, TextView statusMessage) {
        this.adMobBanner = adView;
        this.bannerContainer = adContainer;
        this.statusText = statusMessage;

        if (AdUtils.shouldUseAdMob(activity)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobBanner.loadAd(adRequest);
            adMobBanner.setAdListener(new AdMobBannerListener(this, 0));
        } else {
            // When AdMob is not to be used, the given adView is stored but never loaded.
            loadIronSourceBanner();
        }
    }

    public void loadIronSourceInterstitial(AdLoadCallback callback) {
        LevelPlayInterstitialAd ironSourceInterstitial =
                new LevelPlayInterstitialAd(ResourceStrings.getString(R.string.IRONSOURCE_INTERSTITIAL));
        ironSourceInterstitial.setListener(new AdViewHolder(this, ironSourceInterstitial, callback, 3));
        ironSourceInterstitial.loadAd();
    }
}
