package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import unnamed.AdLoadCallback;

/**
 * The older photo screen's save button: an interstitial first, then the save, whether an ad was
 * shown or none could be had.
 */
public class SaveClickListener implements View.OnClickListener, AdLoadCallback {
    public final StaticImageBackgroundRemoverActivity activity;

    public SaveClickListener(StaticImageBackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backgroundHelper.loadInterstitial(this);
    }

    @Override
    public void onAdClosed() {
        StaticImageBackgroundRemoverActivity.saveImage(activity);
    }

    @Override
    public void onAdFailed() {
        StaticImageBackgroundRemoverActivity.saveImage(activity);
    }

    @Override
    public void onAdShown() {
    }
}
