/*
 * Collects decoded audio for the encoder. queueInput wraps each decoder output index in a pooled
 * AudioBuffer and appends it to pendingBuffers in arrival order, with -1 and null data as the
 * end-of-stream marker. The format and channel fields are not set by the constructor.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

/**
 * VideoTranscoder's audio between decoder and encoder: decoded buffers wait in pendingBuffers
 * until the encoder has room, mixed to the encoder's channel count by channelMode; what does not
 * fit in one encoder buffer waits in buffer. Used wrappers go back to freeBuffers.
 */
public final class AudioResampler {
    public final MediaCodec decoder;
    public final MediaCodec encoder;
    public final MediaFormat outputFormat;
    public MediaFormat decoderOutputFormat;
    public int inputSampleRate;
    public int inputChannelCount;
    public int outputChannelCount;
    public ChannelMixers channelMode = ChannelMixers.PASSTHROUGH;
    public final AudioBuffer buffer = new AudioBuffer();
    public final ArrayDeque<AudioBuffer> pendingBuffers = new ArrayDeque<>();
    public final ArrayDeque<AudioBuffer> freeBuffers = new ArrayDeque<>();

    public AudioResampler(MediaCodec decoder, MediaCodec encoder, MediaFormat outputFormat) {
        this.decoder = decoder;
        this.encoder = encoder;
        this.outputFormat = outputFormat;
        // Room for the rest of a large decoder buffer, mixed up to stereo; it starts empty.
        buffer.data = ByteBuffer.allocateDirect(1 << 20).order(ByteOrder.nativeOrder()).asShortBuffer();
        // Limit 0 marks the overflow buffer empty: nothing remains to read until it is filled.
        buffer.data.limit(0);
    }

    /** Queues the decoder's output buffer index, or -1 for the end of the stream. */
    public void queueInput(int index, long presentationTimeUs) {
        AudioBuffer queued = freeBuffers.isEmpty() ? new AudioBuffer() : freeBuffers.poll();
        queued.bufferIndex = index;
        queued.presentationTimeUs = presentationTimeUs;
        // The short view shares the codec's memory, so it must be read before that output buffer
        // is released back to the decoder.
        queued.data = index == -1 ? null
                : decoder.getOutputBuffer(index).order(ByteOrder.nativeOrder()).asShortBuffer();
        pendingBuffers.add(queued);
    }
}
