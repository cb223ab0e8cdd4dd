/*
 * Glide decodes the picked item into a Bitmap and hands it to a new BitmapTarget for the activity.
 */
package g6;

import android.net.Uri;

import com.bumptech.glide.Glide;

import z7.MediaPicker;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.BitmapTarget;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * The image picked from the gallery for GreenScreenVideoActivity: loaded into BitmapTarget, which
 * makes it the background.
 */
public final class PickedBackgroundCallback implements MediaPicker.Callback {
    public final GreenScreenVideoActivity activity;

    public PickedBackgroundCallback(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // Loaded by Uri, so an item picked through a content provider loads without a file path.
        // The request follows the activity's lifecycle.
        Glide.with(activity).asBitmap().load(uri).into(new BitmapTarget(activity));
    }
}
