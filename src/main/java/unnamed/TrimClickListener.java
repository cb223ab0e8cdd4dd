/*
 * Handles both trim-screen buttons in one listener, chosen by kind. Kind 1 closes the screen;
 * every other kind starts trimming into an output file.
 */
package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

/**
 * The two buttons of TrimVideoActivity: kind 0 saves (trims the kept range into a new file and
 * goes on), kind 1 goes back. Not the photo screen's ClickListener, whose kinds 0 and 1 are other
 * buttons.
 */
public final class TrimClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;
    public final int kind;

    public TrimClickListener(TrimVideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.finish();
            return;
        }
        // The output file is created from the activity's context on each tap, and its absolute
        // path is passed to startTrimming.
        TrimVideoActivity.startTrimming(activity, FileUtils.createOutputFile(activity.context).getAbsolutePath());
    }
}
