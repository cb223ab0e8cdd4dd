/*
 * Handles Back and, for the share screen, also acts as the AdLoadCallback of the interstitial it
 * requests, finishing the activity once the ad closes or fails.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

/**
 * Back on a screen: tag 0 asks a BaseActivity screen whether to exit; tag 2 leaves the share
 * screen after an interstitial, or at once when none loads.
 */
public final class BackPressCallback extends OnBackPressedCallback implements AdLoadCallback {
    public final Activity activity;
    public final int tag;

    public BackPressCallback(Activity activity, int tag) {
        // Enabled from the start, so Back is intercepted as soon as the callback is registered.
        super(true);
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void handleOnBackPressed() {
        // Any tag other than 0 takes the share-screen branch and casts activity to ShareActivity.
        switch (tag) {
            case 0:
                ((BaseActivity) activity).showExitDialog();
                return;
            default:
                // A second Back while the ad loads leaves at once.
                setEnabled(false);
                ((ShareActivity) activity).lifecycleHelper.loadInterstitial(this);
                return;
        }
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailed() {
        activity.finish();
    }

    /**
     * Nothing happens on show; the screen waits for onAdClosed before finishing.
     */
    @Override
    public void onAdShown() {
    }
}
