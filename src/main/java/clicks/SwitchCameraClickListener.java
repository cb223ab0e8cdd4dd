/*
 * Toggles the activity's currentCameraId between 1 and 0 and reopens the camera through
 * openCamera. Before that it stops and releases the old Camera so the device is free.
 */
package clicks;

import android.hardware.Camera;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;

/**
 * The green-screen camera's switch button (tag 1): releases the camera in use and opens the other
 * one (0 back, 1 front) with a new pipeline. With one camera it says there is no other.
 */
public final class SwitchCameraClickListener implements View.OnClickListener {
    public final GreenScreenCameraActivity activity;
    public final int tag;

    public SwitchCameraClickListener(GreenScreenCameraActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Checked before anything is released, so a device with one camera keeps its preview
        // running.
        if (Camera.getNumberOfCameras() < 2) {
            ToastUtils.showShort(R.string.no_other_camera_available);
            return;
        }
        // stopPreview and then release free the camera before the other one is opened. The field
        // is nulled so nothing goes on using the released object.
        if (activity.camera != null) {
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
        }
        // Any id other than 1 becomes 1, so from 0 the next is 1 and from 1 the next is 0.
        activity.currentCameraId = activity.currentCameraId == 1 ? 0 : 1;
        activity.openCamera(activity.currentCameraId);
    }
}
