/*
 * run picks the dialog by kind and hands it to showProgress, which ProgressStatisticsCallback also
 * calls directly with its own text.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Shows how far a video save has come in the screen's progress dialog, under "Saving video": kind
 * 0 for the video background screen's render, kind 1 for the cut-out camera's resize of its
 * recording. Runs on the main thread.
 */
public final class ProgressTask implements Runnable {
    public final int percent;
    public final int kind;
    public final Object activity;

    public ProgressTask(int percent, int kind, Object activity) {
        this.percent = percent;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any kind other than 0 is taken as the camera screen; an activity of the wrong class
        // fails with ClassCastException.
        ProgressDialogController dialog = kind == 0 ? ((AddVideoBackgroundActivity) activity).progressDialog
                : ((RemovalBackgroundCameraActivity) activity).progressDialog;
        showProgress(dialog, ResourceUtils.getString(R.string.saving_video), percent);
    }

    /**
     * Puts text and percent in the dialog, if it was built (it is while it shows).
     */
    public static void showProgress(ProgressDialogController dialog, String text, int percent) {
        // holder is null until the dialog has been shown once, so an update before that is
        // dropped.
        if (dialog != null && dialog.holder != null) {
            // The percent is clamped to 0..100 and shown after a blank line: 130 shows as 100%, -5
            // as 0%.
            dialog.holder.messageText.setText(text + "\n\n" + Math.max(0, Math.min(percent, 100)) + "%");
        }
    }
}
