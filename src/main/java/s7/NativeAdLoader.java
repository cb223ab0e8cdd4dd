/*
 * Starts an AdMob native ad load in the constructor and stores the ad when it arrives. show then
 * builds a minimal ad view in code and puts it in a new dialog. Before the ad arrives, ad is null,
 * isReady is false and show does nothing.
 */
package s7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import maa.greenscreen_effect.background_changer.R;

/**
 * An AdMob native ad that the older camera screen loads when it opens and, if one has loaded,
 * shows in a dialog when it closes.
 */
public class NativeAdLoader {
    public final Context context;
    public final Activity activity;
    public NativeAd ad;

    public NativeAdLoader(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Only a loaded ad is handled; no failure listener is set, so a failed load leaves ad
        // null.
        new AdLoader.Builder(context, context.getString(R.string.ADMOB_NATIVE))
                .forNativeAd(loaded -> ad = loaded)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean isReady() {
        return ad != null;
    }

    public void show() {
        if (ad == null) {
            return;
        }
        // The view is made in code with a single headline TextView. That view is registered as the
        // headline view before setNativeAd, so the SDK links the headline asset to it.
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        // Each call makes a new dialog, and nothing here keeps or dismisses it.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.show();
    }
}
