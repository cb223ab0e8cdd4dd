package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;

/**
 * VideoCamera's switch button: closes the camera in use and opens the other one (ids 0 and 1).
 */
public final class SwitchCameraListener implements View.OnClickListener {
    public final VideoCamera activity;

    public SwitchCameraListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cameraDevice != null) {
            activity.cameraDevice.close();
            activity.cameraDevice = null;
        }
        activity.cameraId = activity.cameraId == 0 ? 1 : 0;
        activity.openCamera(activity.cameraId);
    }
}
