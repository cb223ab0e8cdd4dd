/*
 * Sets up the screen's MediaPicker for a single image on each click, tags it with
 * REQUEST_BACKGROUND and starts it. Nothing is kept between clicks beyond the picker's own
 * settings.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import z7.MediaPicker;

/**
 * VideoCamera's background button: opens the gallery for one image; the answer comes back to the
 * screen's onActivityResult.
 */
public final class AddMediaListener implements View.OnClickListener {
    /** The request code of the background pick. */
    public static final int REQUEST_BACKGROUND = 1001;

    public final VideoCamera activity;

    public AddMediaListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaPicker picker = activity.mediaPicker.from(activity)
                .setMediaType(MediaPicker.TYPE_IMAGE).setMaxCount(1);
        // The request code is set on the object the chain returned, which is the one that gets
        // started.
        picker.requestCode = REQUEST_BACKGROUND;
        picker.start();
    }
}
