package z1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import q1.FilterNode;

/**
 * EZFilter stand-in: the video source render. A MediaPlayer plays the video (its frames would
 * feed a GL texture, which the stand-in leaves out); once prepared it sizes the view, tells the
 * listener and starts if asked to.
 */
public class VideoSource extends FilterNode {
    public MediaPlayer player;
    public boolean prepared;
    public boolean resumeRequested;

    public VideoSource(Context context, Uri uri, SurfaceFitView view,
            MediaPlayer.OnPreparedListener listener) throws IOException {
        // No surface is attached to the player, so only the sound plays; the view gets just its
        // size.
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            view.setContentSize(mp.getVideoWidth(), mp.getVideoHeight());
            if (listener != null) {
                listener.onPrepared(mp);
            }
            if (resumeRequested) {
                mp.start();
            }
        });
        player.setDataSource(context, uri);
        player.prepareAsync();
    }

    /** Pausing is only valid once prepared. */
    public void pause() {
        if (prepared && player != null) {
            player.pause();
        }
    }

    @Override
    public void release() {
        super.release();
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
