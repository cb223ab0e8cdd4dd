/*
 * Runs once the MediaPlayer has prepared the video. It dismisses the progress dialog if it is
 * still shown, starts looping playback and sets resumeRequested on the activity.
 */
package d5;

import android.media.MediaPlayer;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * GreenScreenVideoActivity's video is prepared: "preparing" goes, the video plays in a loop and
 * from now on comes back when the screen does.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GreenScreenVideoActivity activity;

    public VideoPreparedListener(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Checked first, so a dialog that is already closed is not dismissed again.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        player.setLooping(true);
        player.start();
        activity.resumeRequested = true;
    }
}
