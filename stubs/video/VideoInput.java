package video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import render.FilterNode;

/**
 * EZFilter stand-in: the video input. A MediaPlayer plays the video (its frames would feed a GL
 * texture, which the stand-in leaves out); once prepared it sizes the view, tells the listener and
 * starts if asked to.
 */
public class VideoInput extends FilterNode {
    public MediaPlayer mediaPlayer;
    public boolean prepared;
    public boolean startWhenPrepared;

    public VideoInput(Context context, Uri uri, SurfaceFitView view,
            MediaPlayer.OnPreparedListener listener) throws IOException {
        // No surface or texture is attached, so the player's picture goes nowhere and only the
        // sound plays.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            view.setContentSize(player.getVideoWidth(), player.getVideoHeight());
            if (listener != null) {
                listener.onPrepared(player);
            }
            if (startWhenPrepared) {
                player.start();
            }
        });
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        super.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
