/*
 * Handles a back-button tap for two screens. The one-argument constructor sets tag 0, so the tap
 * simply finishes the activity. The StaticImageBackgroundRemoverActivity constructor passes its
 * own tag, and tag 1 goes through that screen's exit dialog.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

/**
 * An older screen's back button: closes the screen (ApplyFilterActivity), or with tag 1
 * (StaticImageBackgroundRemoverActivity) asks first through the exit dialog, like Back does.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int tag;

    public BackClickListener(Activity activity) {
        this.activity = activity;
        // Tag 0 selects the plain finish.
        this.tag = 0;
    }

    public BackClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because tag 1 can only come from the constructor that takes a
        // StaticImageBackgroundRemoverActivity.
        if (tag == 1) {
            ((StaticImageBackgroundRemoverActivity) activity).showExitDialog();
        } else {
            activity.finish();
        }
    }
}
