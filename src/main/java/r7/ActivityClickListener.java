package r7;

import android.app.Activity;
import android.view.View;

import z7.MediaPicker;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * The older screens' click on their main media button, its job chosen by the screen: on
 * VideoGallery, addBg opens the gallery for a background image.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public static final int PICK_BACKGROUND = 104;
    public final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof VideoGallery) {
            MediaPicker picker = ((VideoGallery) activity).activityResultHandler;
            picker.from(activity).setMediaType(MediaPicker.TYPE_IMAGE).setMaxCount(1);
            picker.requestCode = PICK_BACKGROUND;
            picker.start();
        }
    }
}
