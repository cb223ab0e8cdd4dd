/*
 * Mutable holder that AudioResampler reuses: its fields are overwritten each time it is queued.
 */
package unnamed;

import java.nio.ShortBuffer;

/**
 * 16-bit samples of one decoded audio buffer: the decoder's buffer index (-1 marks the end of the
 * stream) and the time of its first sample.
 */
public final class AudioBuffer {
    public int bufferIndex;
    public long presentationTimeUs;
    public ShortBuffer data;
}
