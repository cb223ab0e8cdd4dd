package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Stand-in for EZFilter's queued muxer: feeds VideoTranscoder's encoded tracks into one
 * MediaMuxer. The muxer can only start once every track is added, so samples that come earlier are
 * copied and written when it starts. trackMode 0 waits for video and audio, 1 for video alone.
 * Tracks are told apart as 1 video, 2 audio.
 */
public final class MuxerWrapper {
    public final MediaMuxer muxer;
    public int trackMode;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private final ArrayList<Object[]> pending = new ArrayList<>();

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public void addTrack(int type, MediaFormat format) {
        if (type == 1) {
            videoTrack = muxer.addTrack(format);
        } else {
            audioTrack = muxer.addTrack(format);
        }
        if (videoTrack < 0 || (trackMode == 0 && audioTrack < 0)) {
            return;
        }
        muxer.start();
        started = true;
        for (Object[] sample : pending) {
            writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    public void writeSampleData(int type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(type == 1 ? videoTrack : audioTrack, data, info);
            return;
        }
        // The codec reuses its buffer, so the sample is copied.
        data.limit(info.offset + info.size).position(info.offset);
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        copy.put(data).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[]{type, copy, copyInfo});
    }
}
