/*
 * Starts the background video as soon as MediaPlayer has prepared it, set to loop.
 */
package r7;

import android.media.MediaPlayer;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/** The background changer's video background is ready: it loops from the start. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final BackgroundChangerActivity activity;

    public VideoPreparedListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        // savedPosition is reset to 0 so playback begins at the start rather than at a stored
        // position.
        activity.savedPosition = 0;
        activity.videoView.start();
    }
}
