/*
 * Forwards a media player error to another listener, passing the stored player in place of the one
 * the callback gives.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Tells listener of an error of player (VideoInputFilter's); its answer says whether it was
 * handled.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayer player;
    public final MediaPlayer.OnErrorListener listener;

    public ErrorListener(MediaPlayer player, MediaPlayer.OnErrorListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The listener's return value decides whether the player treats the error as handled.
        return listener.onError(player, what, extra);
    }
}
