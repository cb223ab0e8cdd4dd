/*
 * One object can be registered as both listeners: onCompletion has an empty body, and onError only
 * logs and returns.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * VideoInputFilter's player events, told apart by kind: 26 the video played to its end (the
 * input was given no completion listener, so there is nobody to tell: a looping preview never
 * gets here, and one that doesn't loop stays on its last frame), 27 an error (logged and taken
 * as handled, so the preview stays as it is rather than being told it completed).
 */
public final class PlayerCallback implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public final Object target;
    public final int kind;

    public PlayerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // what and extra are logged as raw numbers, without interpretation.
        Log.e("VideoInput", "Player error " + what + ", extra " + extra);
        // true is MediaPlayer's signal that the error was consumed; returning false would make it
        // call the completion listener next.
        return true;
    }
}
