/*
 * Describes a media codec wrapper used by the playback code. Input follows dequeue index, get
 * buffer, then queue, either as a plain buffer or as a sample with crypto info. Output follows
 * dequeue index, get buffer, then release. `start`, `flush` and `release` drive the lifecycle.
 * Callbacks, a listener with its handler, the output surface, parameters, DRM sessions, track
 * choice, seeking and subtitles are set through the other methods.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface CodecAdapter {
    void setCallback(DeferredTask task);

    boolean supportsFormat(CodecFormat format);

    MediaFormat getOutputFormat();

    void start();

    void flush();

    void setDrmSessions(ArrayList sessions);

    void setListener(CodecListener listener, Handler handler);

    void setParameters(Bundle parameters);

    void setOutputSurface(Surface surface);

    void queueSample(int index, SampleCryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    int dequeueInputBufferIndex();

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index);

    void release();

    void selectTrack(int index);

    void seekTo(int index, long positionUs);

    void queueSubtitles(ArrayList subtitles);
}
