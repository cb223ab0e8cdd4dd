package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import maa.greenscreen_effect.background_changer.R;

/**
 * The views of a screen's banner wrapper (layout layout_banner_ad): the AdMob banner, the container an
 * ironSource banner is added to, and the text shown until a banner is there. AdManager fills them
 * through showAdMobBanner.
 */
public final class AdViewHolder {

    public final LinearLayout rootView;
    public final AdView adView;
    public final FrameLayout bannerContainer;
    public final TextView statusText;

    private AdViewHolder(LinearLayout rootView, AdView adView, FrameLayout bannerContainer,
            TextView statusText) {
        this.rootView = rootView;
        this.adView = adView;
        this.bannerContainer = bannerContainer;
        this.statusText = statusText;
    }

    /**
     * Looks the banner views up in the wrapper; like a generated view binding, a missing view
     * throws NullPointerException naming its id.
     */
    public static AdViewHolder bind(LinearLayout rootView) {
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
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
