/*
 * A click calls finish on the activity passed to the constructor, which then goes through its
 * normal pause and destroy.
 */
package d5;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * GreenScreenVideoActivity's back button (tag 3): leaves the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final GreenScreenVideoActivity activity;
    public final int tag;

    public BackClickListener(GreenScreenVideoActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
