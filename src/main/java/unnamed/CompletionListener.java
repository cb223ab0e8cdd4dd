/*
 * Forwards a media player's completion event to another listener.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Tells listener that player (VideoInputFilter's) has played to the end.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;
    public final MediaPlayer.OnCompletionListener listener;

    public CompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The stored player is passed on, not the mp argument, so the listener always sees the
        // player given at construction.
        listener.onCompletion(player);
    }
}
