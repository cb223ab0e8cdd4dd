package unnamed;

import android.media.MediaPlayer;

/**
 * Stand-in for EZFilter's default media player: the media player of the video background screen's
 * preview (VideoInputFilter): a MediaPlayer that knows whether it is prepared, so a start asked
 * for earlier waits for it (VideoInputFilter.startWhenPrepared) instead of failing.
 */
public class VideoPlayer extends MediaPlayer {
    /** Set by PlayerCallback when the player reports it is prepared. */
    public boolean prepared;

    @Override
    public void start() {
        // Unprepared, start is skipped, where MediaPlayer reports a state error.
        if (prepared) {
            super.start();
        }
    }

    @Override
    public void reset() {
        prepared = false;
        super.reset();
    }
}
