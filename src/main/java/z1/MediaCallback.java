/*
 * Loads the picked file with Glide as a bitmap into a BackgroundTarget for ApplyFilter.
 */
package z1;

import android.net.Uri;

import com.bumptech.glide.Glide;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import r7.BackgroundTarget;
import z7.MediaPicker;

/**
 * ApplyFilter's gallery answer: the picked picture becomes the background.
 */
public final class MediaCallback implements MediaPicker.Callback {
    public final ApplyFilter activity;

    public MediaCallback(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // The disk path is preferred and the Uri used when there is none. The application context
        // keeps the load from being tied to the activity's lifecycle, and 1500 by 1500 is the size
        // asked of Glide.
        Glide.with(activity.getApplicationContext()).asBitmap().load(path != null ? path : uri)
                .into(new BackgroundTarget(activity, 1500, 1500));
    }
}
