/*
 * Makes the picked picture ApplyFilterActivity's background by loading it with Glide into
 * BackgroundLoadTarget.
 */
package tasks;

import android.net.Uri;

import com.bumptech.glide.Glide;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import z7.MediaPicker;

/**
 * ApplyFilterActivity's gallery answer: the picked picture becomes the background.
 */
public final class MediaResultListener implements MediaPicker.Callback {
    public final ApplyFilterActivity activity;

    public MediaResultListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // The file path is used when the picker gives one, otherwise the Uri. The application
        // context means the load is not tied to the screen's lifecycle.
        Glide.with(activity.getApplicationContext()).asBitmap().load(path != null ? path : uri)
                .into(new ApplyFilterActivity.BackgroundLoadTarget(activity));
    }
}
