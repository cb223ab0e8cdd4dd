/*
 * Fills the activity's background sheet the first time the button is pressed and shows it on every
 * press. The sheet and its list of backgrounds live on the activity, so what was added on the
 * first click is still there on later ones.
 */
package n9;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.BackgroundListener;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

import unnamed.BackgroundSource;

/**
 * GreenScreenVideoActivity's add-background button (tag 1): opens the background sheet, with the
 * built-in images, gradients and colours, whose choices BackgroundListener applies.
 */
public final class AddBackgroundClickListener implements View.OnClickListener {
    public final GreenScreenVideoActivity activity;
    public final int tag;

    public AddBackgroundClickListener(GreenScreenVideoActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // The list is filled only while it is empty, so the three sources are never added twice.
        // The order sets what the sheet lists first: images, then gradients, then colours.
        if (activity.backgroundSheet.backgrounds.isEmpty()) {
            activity.backgroundSheet.backgrounds.addAll(BackgroundSource.images());
            activity.backgroundSheet.backgrounds.addAll(BackgroundSource.gradients());
            activity.backgroundSheet.backgrounds.addAll(BackgroundSource.colors());
        }
        // A new BackgroundListener bound to the activity is made for each show.
        activity.backgroundSheet.show(new BackgroundListener(activity));
    }
}
