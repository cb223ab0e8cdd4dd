/*
 * Once VideoGallery's MediaPlayer is prepared, starts it looping and sets the activity's
 * shouldResumePlayback flag.
 */
package z1;

import android.media.MediaPlayer;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * VideoGallery's video is prepared: it plays in a loop, and from now on comes back when the screen
 * does.
 */
public final class MediaLoadListener implements MediaPlayer.OnPreparedListener {
    public final VideoGallery activity;

    public MediaLoadListener(VideoGallery activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        player.start();
        // The flag is set only after start, so until preparation ends it keeps its earlier value.
        activity.shouldResumePlayback = true;
    }
}
