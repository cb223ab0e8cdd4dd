package unnamed;

import java.nio.ShortBuffer;

/**
 * Stand-in for EZFilter's audio buffer: decoded audio samples of one decoder output buffer
 * (bufferIndex, -1 for the end of the stream), with the time of the first one.
 */
public final class AudioBuffer {
    public int bufferIndex;
    public long presentationTimeUs;
    public ShortBuffer data;
}
