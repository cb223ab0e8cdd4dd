/*
 * Turns a pick in one of the settings screen's spinners into a stored index. The listener is made
 * with a tag that names the spinner. Each pick writes the position into the matching field of
 * SettingsActivity and also into the shared preferences, so the screen and any later reader of
 * those keys see the same value.
 */
package unnamed;

import com.jaredrummler.materialspinner.MaterialSpinner;

import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;

/**
 * Keeps a settings spinner's choice: 0 the segmentation model, 1 the video speed, 2 the camera
 * resolution. The position is saved under the key the other screens read and kept in the
 * screen's field.
 */
public final class SpinnerListener implements MaterialSpinner.OnItemSelectedListener<Object> {
    public final SettingsActivity activity;
    public final int tag;

    public SpinnerListener(SettingsActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        switch (tag) {
            case 0:
                activity.modelIndex = position;
                AppSettings.getPreferences("").preferences.put("currentModelIndex", position);
                return;
            case 1:
                activity.speedIndex = position;
                AppSettings.getPreferences("").preferences.put("currentSpeedIndex", position);
                return;
            // Every tag other than 0 and 1 lands here, so a new spinner needs its own case or it
            // will overwrite the resolution index.
            default:
                activity.resolutionIndex = position;
                AppSettings.getPreferences("").preferences.put("currentResolutionIndex", position);
                return;
        }
    }
}
