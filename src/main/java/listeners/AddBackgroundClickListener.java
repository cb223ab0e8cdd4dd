/*
 * Opens the activity's backgroundListDialog on each tap, with a BackgroundCallback bound to the
 * same activity.
 */
package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;

/**
 * ApplyFilterActivity's add-background button: opens the background chooser, whose answers go to
 * the screen's BackgroundCallback.
 */
public final class AddBackgroundClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public AddBackgroundClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new callback is made for every tap, so each showing of the dialog reports to its own
        // callback object.
        activity.backgroundListDialog.show(new ApplyFilterActivity.BackgroundCallback(activity));
    }
}
