/*
 * Samples reach writeSampleData either before or after the muxer starts. Before, they are copied
 * into three parallel lists that always grow and shrink together, index for index. The addTrack
 * call that completes the needed set of tracks starts the muxer, replays the lists in arrival
 * order and empties them.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Writes VideoTranscoder's tracks (type 1 video, 2 audio) into one MediaMuxer. A MediaMuxer only
 * starts once all its tracks are added, so samples that come before are copied and written, in
 * order, when it starts. trackMode 0 waits for video and audio, 1 for video alone.
 */
public final class MuxerWrapper {
    public final MediaMuxer muxer;
    /**
     * Read on every addTrack, so it must be set before the tracks are added; left at 0, an audio
     * track is required before anything starts.
     */
    public int trackMode;
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean started;
    private final ArrayList<Integer> queuedTypes = new ArrayList<>();
    private final ArrayList<ByteBuffer> queuedData = new ArrayList<>();
    private final ArrayList<MediaCodec.BufferInfo> queuedInfos = new ArrayList<>();

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public void addTrack(int type, MediaFormat format) {
        // Any type other than 1 is taken as audio.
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
        // started is already true, so each replayed sample goes straight to the muxer instead of
        // being queued again.
        for (int i = 0; i < queuedTypes.size(); i++) {
            writeSampleData(queuedTypes.get(i), queuedData.get(i), queuedInfos.get(i));
        }
        queuedTypes.clear();
        queuedData.clear();
        queuedInfos.clear();
    }

    public void writeSampleData(int type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(type == 1 ? videoTrack : audioTrack, data, info);
            return;
        }
        // The codec reuses its buffer once this returns, so the sample is kept as a copy.
        ByteBuffer copy = ByteBuffer.allocateDirect(info.size);
        // Narrows the codec's buffer to exactly the sample, so put copies info.size bytes; this
        // leaves data's limit and position changed for the caller.
        data.limit(info.offset + info.size).position(info.offset);
        copy.put(data).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        queuedTypes.add(type);
        queuedData.add(copy);
        queuedInfos.add(copyInfo);
    }
}
