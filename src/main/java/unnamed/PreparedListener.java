/*
 * Forwards one player's prepared event to another listener.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Tells listener that player (VideoInputFilter's) is prepared.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer player;
    public final MediaPlayer.OnPreparedListener listener;

    public PreparedListener(MediaPlayer player, MediaPlayer.OnPreparedListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Passes the stored player, not mp, so listener always receives the player given to the
        // constructor.
        listener.onPrepared(player);
    }
}
