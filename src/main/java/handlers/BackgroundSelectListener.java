/*
 * On a tap, Glide decodes the path into a Bitmap and hands it to a new BackgroundLoadTarget for
 * the activity.
 */
package handlers;

import com.bumptech.glide.Glide;

import a8.BackgroundAdapter;
import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;

/**
 * ApplyFilterActivity's list of built-in backgrounds: the tapped one becomes the background.
 */
public final class BackgroundSelectListener implements BackgroundAdapter.Listener {
    public final ApplyFilterActivity activity;

    public BackgroundSelectListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackgroundSelected(String path) {
        // The load is tied to the application context, so it is not cancelled when the activity
        // stops and can finish after the screen is gone.
        Glide.with(activity.getApplicationContext()).asBitmap().load(path)
                .into(new ApplyFilterActivity.BackgroundLoadTarget(activity));
    }
}
