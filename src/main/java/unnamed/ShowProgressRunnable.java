/*
 * Resets the removal screen's progress area for a new phase when run. It sets the title, switches
 * the bar between indeterminate and determinate, and zeroes both the bar and its percentage text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * Puts RemoveVideoBackgroundActivity's progress views in a new state (kind 0, the only one): the
 * title, and a bar that either runs without a value (indeterminate) or counts up from 0 with the
 * percentage shown under it.
 */
public final class ShowProgressRunnable implements Runnable {
    public final RemoveVideoBackgroundActivity activity;
    public final int kind;
    public final boolean indeterminate;
    public final int titleRes;

    public ShowProgressRunnable(RemoveVideoBackgroundActivity activity, int kind, boolean indeterminate, int titleRes) {
        this.activity = activity;
        this.kind = kind;
        this.indeterminate = indeterminate;
        this.titleRes = titleRes;
    }

    @Override
    public void run() {
        RemoveVideoBinding binding = activity.binding;
        binding.title.setText(titleRes);
        LinearProgressIndicator progress = binding.loadingProgressBar;
        progress.setIndeterminate(indeterminate);
        // Zeroed for each phase, so a new determinate phase never starts from the previous one's
        // value.
        progress.setProgress(0);
        TextView percentage = binding.percentageProgress;
        percentage.setText("0%");
        // INVISIBLE, not GONE, keeps the text's space, so the layout does not jump when the
        // percentage reappears.
        percentage.setVisibility(indeterminate ? View.INVISIBLE : View.VISIBLE);
    }
}
