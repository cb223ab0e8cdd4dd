package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;

/**
 * ApplyFilterActivity's save button: an interstitial first, then the save (SaveAdCallback).
 */
public final class SaveClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public SaveClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adController.loadInterstitial(new ApplyFilterActivity.SaveAdCallback(activity));
    }
}
