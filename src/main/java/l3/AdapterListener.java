/*
 * Loads the chosen background path through Glide as a bitmap and hands it to a BackgroundTarget
 * bound to ApplyFilter.
 */
package l3;

import com.bumptech.glide.Glide;

import a8.BackgroundAdapter;
import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import r7.BackgroundTarget;

/**
 * ApplyFilter's list of built-in backgrounds: the tapped one becomes the background.
 */
public final class AdapterListener implements BackgroundAdapter.Listener {
    public final ApplyFilter activity;

    public AdapterListener(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onBackgroundSelected(String path) {
        // The application context ties the load to the app's lifetime rather than the screen's;
        // the target asks Glide for a 1500 by 1500 bitmap.
        Glide.with(activity.getApplicationContext()).asBitmap().load(path)
                .into(new BackgroundTarget(activity, 1500, 1500));
    }
}
