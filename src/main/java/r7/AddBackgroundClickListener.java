/*
 * On each click, the screen's shared picker is attached again to ApplyFilter, limited to images,
 * given request code 104 and started.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import z7.MediaPicker;

/**
 * ApplyFilter's add-background button: opens the gallery for a picture (request 104), which comes
 * back through onActivityResult to the screen's MediaCallback.
 */
public final class AddBackgroundClickListener implements View.OnClickListener {
    public final ApplyFilter activity;

    public AddBackgroundClickListener(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaPicker picker = activity.mediaPicker;
        picker.attach(activity).setMediaType(MediaPicker.TYPE_IMAGE);
        // The same value as ActivityClickListener.PICK_BACKGROUND, written here as a literal.
        picker.requestCode = 104;
        picker.start();
    }
}
