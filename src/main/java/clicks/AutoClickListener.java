/*
 * Each click calls removeBackground on the activity, so every tap runs the whole removal again.
 */
package clicks;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

/** The older photo screen's auto tool (tag 2): removes the background again from the photo. */
public class AutoClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public AutoClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.removeBackground();
    }
}
