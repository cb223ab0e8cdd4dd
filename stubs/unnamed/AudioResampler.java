package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

/**
 * Stand-in for EZFilter's audio channel: the audio side of VideoTranscoder: decoded buffers wait
 * in pendingBuffers until the encoder takes them, mixed to its channel count by channelMode.
 * Samples that do not fit in an encoder buffer wait in buffer; used wrappers go back to
 * freeBuffers.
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
        // Room for the rest of one decoder buffer, upmixed; empty until something is left over.
        buffer.data = ByteBuffer.allocateDirect(1024 * 1024).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.data.limit(0);
    }

    /** Queues decoder output buffer index (-1 for the end of the stream) for the encoder. */
    public void queueInput(int index, long presentationTimeUs) {
        AudioBuffer queued = freeBuffers.isEmpty() ? new AudioBuffer() : freeBuffers.poll();
        queued.bufferIndex = index;
        queued.presentationTimeUs = presentationTimeUs;
        queued.data = index == -1 ? null : decoder.getOutputBuffer(index).order(ByteOrder.nativeOrder()).asShortBuffer();
        pendingBuffers.add(queued);
    }
}
