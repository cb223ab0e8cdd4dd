/*
 * Holds either a banner wrapper's views, a progress dialog's views or the state of a LevelPlay
 * interstitial listener, depending on which constructor built it; the fields of the other forms
 * stay null or 0. The listener form releases AdManager's progress dialog on load or on load
 * failure, shows the ad on manager.activity, and maps each LevelPlay event to one AdLoadCallback
 * call.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import maa.greenscreen_effect.background_changer.R;

/**
 * One class with three forms.
 * - bind(wrapper): the views of a screen's banner wrapper (layout layout_banner_ad): the AdMob
 *   banner, the container an ironSource banner is added to, and the text shown until a banner is
 *   there. AdManager fills them through showAdMobBanner.
 * - (root, content, progress, message): the views of a progress dialog
 *   (ProgressDialogController), whose message a running task may change.
 * - (manager, interstitial, callback, 3): the listener that shows the ironSource interstitial
 *   AdManager.loadIronSourceInterstitial asked for as soon as it loads, and reports its end or
 *   its failure to the AdLoadCallback.
 */
public final class AdViewHolder implements LevelPlayInterstitialAdListener {

    public LinearLayout rootView;
    public AdView adView;
    public FrameLayout bannerContainer;
    public TextView statusText;

    public RelativeLayout rootLayout;
    public LinearLayout content;
    public LinearProgressIndicator progress;
    public TextView messageText;

    /**
     * Listener-form fields; they are null in the view-holder forms, so the listener methods must
     * only run on an instance built by the four-argument listener constructor.
     */
    public AdManager manager;
    public LevelPlayInterstitialAd interstitial;
    public AdLoadCallback callback;
    public int tag;

    /**
     * Private, so the banner form is only reached through bind, after every view has been found.
     */
    private AdViewHolder(LinearLayout rootView, AdView adView, FrameLayout bannerContainer,
            TextView statusText) {
        this.rootView = rootView;
        this.adView = adView;
        this.bannerContainer = bannerContainer;
        this.statusText = statusText;
    }

    public AdViewHolder(RelativeLayout rootLayout, LinearLayout content, LinearProgressIndicator progress,
            TextView messageText) {
        this.rootLayout = rootLayout;
        this.content = content;
        this.progress = progress;
        this.messageText = messageText;
    }

    public AdViewHolder(AdManager manager, LevelPlayInterstitialAd interstitial, AdLoadCallback callback,
            int tag) {
        this.manager = manager;
        this.interstitial = interstitial;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Looks the banner views up in the wrapper; like a generated view binding, a missing view
     * throws NullPointerException naming its id.
     */
    public static AdViewHolder bind(LinearLayout rootView) {
        // id always holds the id being looked up, so when a lookup returns null the exception
        // names that view; for example, a missing bannerContainer stops the chain with id =
        // R.id.bannerContainer.
        int id = R.id.admobAdView;
        AdView adView = rootView.findViewById(id);
        if (adView != null) {
            id = R.id.bannerContainer;
            FrameLayout bannerContainer = rootView.findViewById(id);
            if (bannerContainer != null) {
                id = R.id.bannerPlaceHolder;
                TextView statusText = rootView.findViewById(id);
                if (statusText != null) {
                    return new AdViewHolder(rootView, adView, bannerContainer, statusText);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // The loading message is released on load and on failure, as for the other networks.
        AdManager.releaseProgressDialog(manager);
        interstitial.showAd(manager.activity);
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        AdManager.releaseProgressDialog(manager);
        // A load failure both releases the dialog and reports onAdFailed, so the caller can
        // continue.
        callback.onAdFailed();
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        // onAdShown followed by onAdClosed is the normal order; a display failure reports
        // onAdFailed instead.
        callback.onAdShown();
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        // No dialog release here: it already happened in onAdLoaded, before showing.
        callback.onAdFailed();
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        callback.onAdClosed();
    }
}
