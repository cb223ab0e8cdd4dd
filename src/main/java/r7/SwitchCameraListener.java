/*
 * Flips between the two cameras on click by working on the fields of the screen it was built with;
 * a screen of any other type is ignored.
 */
package r7;

import android.app.Activity;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;

/**
 * The older camera screens' switch button, its job chosen by the screen: on VideoCamera it closes
 * the camera in use and opens the other one (ids 0 and 1); on BackgroundChangerActivity it
 * switches the lens engine to the other lens.
 */
public final class SwitchCameraListener implements View.OnClickListener {
    public final Activity activity;

    public SwitchCameraListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof VideoCamera) {
            VideoCamera camera = (VideoCamera) activity;
            // The current device is closed and its field cleared before the other camera is
            // opened, so the old device does not keep the camera.
            if (camera.cameraDevice != null) {
                camera.cameraDevice.close();
                camera.cameraDevice = null;
            }
            // Ids alternate only between 0 and 1: 0 becomes 1, and any other id becomes 0.
            camera.cameraId = camera.cameraId == 0 ? 1 : 0;
            camera.openCamera(camera.cameraId);
        } else if (activity instanceof BackgroundChangerActivity) {
            // The lens engine is rebuilt for the other lens (1 front, 0 back) and handed to the
            // preview; the old one is released.
            BackgroundChangerActivity changer = (BackgroundChangerActivity) activity;
            // The same toggle on lensType: 1 becomes 0 and anything else becomes 1. frontCamera
            // then follows whether the new type is 1.
            changer.lensType = changer.lensType == 1 ? 0 : 1;
            changer.frontCamera = changer.lensType == 1;
            // The engine is null when none has been built yet; then a new one is only created.
            if (changer.lensEngine != null) {
                changer.lensEngine.release();
            }
            // createLensEngine has to run before restartLensEngine, which restarts with the engine
            // just built.
            changer.createLensEngine();
            changer.restartLensEngine();
        }
    }
}
