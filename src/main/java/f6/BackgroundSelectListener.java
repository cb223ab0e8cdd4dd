/*
 * On a tap, Glide decodes the path into a Bitmap and hands it to a new BitmapTarget for the
 * activity. The decoding stays off the main thread and the target receives the finished bitmap.
 */
package f6;

import com.bumptech.glide.Glide;

import a8.BackgroundAdapter;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.BitmapTarget;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * A tapped built-in background of GreenScreenVideoActivity: loaded into BitmapTarget, which makes
 * it the background.
 */
public final class BackgroundSelectListener implements BackgroundAdapter.Listener {
    public final GreenScreenVideoActivity activity;

    public BackgroundSelectListener(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackgroundSelected(String path) {
        // Glide.with(activity) ties the load to the activity's lifecycle, so it is cancelled if
        // the screen is destroyed first.
        Glide.with(activity).asBitmap().load(path).into(new BitmapTarget(activity));
    }
}
