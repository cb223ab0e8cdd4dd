package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

public final class VideoBackgroundUiRunnable implements Runnable {
    public final AddVideoBackgroundActivity activity;
    public final int mode;

    public VideoBackgroundUiRunnable(AddVideoBackgroundActivity addVideoBackgroundActivity, int i) {
        this.mode = i;
        this.activity = addVideoBackgroundActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        AddVideoBackgroundActivity addVideoBackgroundActivity = this.activity;
        // Mode 0 removes the overlay from layout (GONE), mode 1 hides the progress bar but keeps
        // its space (INVISIBLE), and any other mode sets the dialog message.
        switch (i) {
            case 0:
                ((ImageView) addVideoBackgroundActivity.viewBinding.playPause).setVisibility(8);
                return;
            case 1:
                ((LinearProgressIndicator) addVideoBackgroundActivity.viewBinding.progressIndicator).setVisibility(4);
                return;
            default:
                ProgressDialogController adController = addVideoBackgroundActivity.progressDialog;
                String str = ResourceUtils.getString(R.string.just_a_moment) + "\n\n";
                AdViewHolder adViewHolder = adController.holder;
                // Skipped when the dialog holder does not exist yet.
                if (adViewHolder != null) {
                    ((TextView) adViewHolder.messageText).setText(str);
                    return;
                }
                return;
        }
    }
}
