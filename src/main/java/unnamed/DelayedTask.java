/*
 * Runs one of two cut-out camera steps posted for later, chosen by kind.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;

/**
 * Steps the cut-out camera runs later on its main thread. Kind 0 stops the recording as the
 * record button does (the screen is paused, or the recorder failed). Kind 1 shows the tips
 * dialog once: the preference isSquareTipsDialogShowed keeps it from showing again.
 */
public final class DelayedTask implements Runnable {
    public final RemovalBackgroundCameraActivity activity;
    public final int kind;

    public DelayedTask(RemovalBackgroundCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Replays a click of the hand-free record button through that button's own listener, so
        // stopping takes the same path as a tap. Any kind other than 0 shows the dialog instead.
        if (kind == 0) {
            new CameraControlClickListener(activity, 2).onClick(activity.binding.recordHandFree);
            return;
        }
        // A posted step may run after the screen has begun closing, when showing a dialog is no
        // longer allowed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.camera_tips_title)
                .setMessage(R.string.camera_tips_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Kept on the activity so the screen can reach the open dialog.
        activity.tipsDialog.dialog = dialog;
        dialog.show();
        AppSettings.forName("").preferences.put("isSquareTipsDialogShowed", true);
    }
}
