package k3;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/** Told when the background changer's recording countdown runs out: the recording is stopped and saved. */
public class TimerCallback {
    public final BackgroundChangerActivity activity;

    public TimerCallback(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        activity.setRecordingState(true);
    }
}
