/*
 * Wraps an AudioTrack, records its sample rate and a listener, and sets a polling interval for
 * each numbered state. Only setState reads or writes the counters in this file, and the
 * constructor calls it with state 0.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTimestampPoller {
    public final AudioTrackWrapper audioTimestamp;
    public final AudioTrackListener listener;
    public long framePosition;
    public long lastFramePosition;
    public long lastTimeUs;
    public long sleepIntervalUs;
    public final int sampleRate;
    public long lastTimestampUs;
    public int state;

    public AudioTimestampPoller(AudioTrack audioTrack, AudioTrackListener audioTrackListener) {
        this.audioTimestamp = new AudioTrackWrapper(audioTrack);
        this.sampleRate = audioTrack.getSampleRate();
        this.listener = audioTrackListener;
        setState(0);
    }

    /**
     * The state is stored before it is checked. States 0 and 1 poll every 10 ms, 2 and 3 every 10
     * s, and 4 every 0.5 s. Any other value goes to Assertions.fail().
     */
    public final void setState(int newState) {
        long nanoTime;
        this.state = newState;
        if (newState != 0) {
            if (newState == 1) {
                this.sleepIntervalUs = 10000L;
                return;
            }
            if (newState != 2 && newState != 3) {
                if (newState == 4) {
                    this.sleepIntervalUs = 500000L;
                    return;
                } else {
                    Assertions.fail();
                    return;
                }
            }
            this.sleepIntervalUs = 10000000L;
            return;
        }
        // State 0 resets the frame counters and the last timestamp, and stamps lastTimeUs with the
        // current time, turning System.nanoTime() into microseconds.
        this.framePosition = 0L;
        this.lastFramePosition = -1L;
        this.lastTimestampUs = -9223372036854775807L;
        nanoTime = System.nanoTime() / 1000;
        this.lastTimeUs = nanoTime;
        this.sleepIntervalUs = 10000L;
    }
}
