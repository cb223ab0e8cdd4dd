package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The events of VideoInputFilter's player, told apart by kind: 25 prepared (the input is ready,
 * the view takes the video's size, playback starts if it was asked for, and the input's listener
 * hears of it), 26 completed (nothing to do: the preview loops, and a video that ends stays on
 * its last frame), 27 error (logged; the preview stays as it is).
 */
public final class PlayerCallback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    public final VideoInputFilter input;
    public final int kind;

    public PlayerCallback(VideoInputFilter input, int kind) {
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        VideoInputFilter input = this.input;
        ((VideoPlayer) player).prepared = true;
        input.ready = true;
        if (input.fitView != null) {
            input.fitView.setContentSize(player.getVideoWidth(), player.getVideoHeight());
        }
        if (input.startWhenPrepared) {
            player.start();
        }
        if (input.frameCallback != null) {
            input.frameCallback.onPrepared(player);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e("VideoInput", "Player error " + what + ", " + extra);
        return true;
    }
}
