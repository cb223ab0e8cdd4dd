/*
 * Links the end of the recording countdown to BackgroundChangerActivity, using the visibility of
 * its mini counter as the sign that recording is still running.
 */
package k3;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/**
 * Told when the background changer's recording countdown runs out: a recording still going (its
 * counter on screen) is stopped and saved. One already stopped from the notification is left be.
 */
public class TimerCallback {
    public final BackgroundChangerActivity activity;

    public TimerCallback(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        // A hidden counter means recording was already stopped elsewhere, so the stop call is
        // skipped.
        if (activity.miniCounterLayout.getVisibility() == View.VISIBLE) {
            activity.setRecordingState(true);
        }
    }
}
