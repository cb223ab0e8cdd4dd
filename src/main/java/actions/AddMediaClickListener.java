/*
 * Each click checks the activity's background sheet. Only when the sheet is not already showing
 * does it show it, with a fresh BackgroundSelectionCallback bound to the same activity.
 */
package actions;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.BackgroundSelectionCallback;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;

/**
 * The green-screen camera's background button (tag 0): opens the background sheet, whose choices
 * go to BackgroundSelectionCallback. A sheet already open is left as it is.
 */
public final class AddMediaClickListener implements View.OnClickListener {
    public final GreenScreenCameraActivity activity;
    public final int tag;

    public AddMediaClickListener(GreenScreenCameraActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // The check keeps a repeated tap from opening a second sheet over the first one.
        if (!activity.backgroundSheet.isShowing()) {
            activity.backgroundSheet.show(new BackgroundSelectionCallback(activity));
        }
    }
}
