/*
 * Maps the switch direction to the activity's recordingMode and shows or hides the timer layout to
 * match. RecordClickListener reads the mode on each tap to choose between saving a photo and
 * recording.
 */
package callbacks;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import maa.greenscreen_effect.background_changer.ui.views.StickySwitch;

/**
 * The green-screen camera's photo/video switch: left is photo (recordingMode 1), right is video
 * (recordingMode 2), which shows the recording timer.
 */
public final class ModeSwitchListener implements StickySwitch.OnSelectedChangeListener {
    public final GreenScreenCameraActivity activity;

    public ModeSwitchListener(GreenScreenCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedChange(StickySwitch.Direction direction, String text) {
        if (direction == StickySwitch.Direction.LEFT) {
            activity.recordingMode = 1;
            // INVISIBLE rather than GONE keeps the timer's space in the layout, so switching modes
            // does not shift the other controls.
            activity.timerLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.recordingMode = 2;
            activity.timerLayout.setVisibility(View.VISIBLE);
        }
    }
}
