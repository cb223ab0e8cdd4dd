package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * A view change of the video background screen, by mode: 0 hides the play button after a tap,
 * 1 hides the progress bar, any other mode sets the progress dialog's message.
 */
public final class VideoBackgroundUiRunnable implements Runnable {
    public final AddVideoBackgroundActivity activity;
    public final int mode;

    public VideoBackgroundUiRunnable(AddVideoBackgroundActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 removes the play button from layout (GONE), mode 1 hides the progress bar but
        // keeps its space (INVISIBLE), and any other mode sets the dialog message.
        switch (this.mode) {
            case 0:
                this.activity.viewBinding.playPause.setVisibility(View.GONE);
                return;
            case 1:
                this.activity.viewBinding.progressIndicator.setVisibility(View.INVISIBLE);
                return;
            default:
                ProgressDialogController dialogController = this.activity.progressDialog;
                String message = ResourceUtils.getString(R.string.just_a_moment) + "\n\n";
                AdViewHolder adViewHolder = dialogController.holder;
                // Skipped when the dialog holder does not exist yet.
                if (adViewHolder != null) {
                    adViewHolder.messageText.setText(message);
                    return;
                }
                return;
        }
    }
}
