package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * EZFilter stand-in: the video track transcoder of an offscreen render (VideoTranscoder). A real
 * one decodes the track into the render's texture (surface), has the filters draw each frame into
 * an encoder of outputFormat and hands the encoded frames to the muxer. Nothing is drawn here, so
 * the track's samples go to the muxer as they are (the video comes out unfiltered, in its own
 * format); each is still reported to the surface, which keeps the progress going.
 */
public class TrackTranscoder {
    public final MediaExtractor extractor;
    public final int trackIndex;
    public final MediaFormat outputFormat;
    public final MuxerWrapper muxer;
    public final FrameSurface surface;
    /** Set once the track's last sample is written. */
    public boolean finished;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private ByteBuffer buffer;

    public TrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat,
            MuxerWrapper muxer, FrameSurface surface) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.surface = surface;
    }

    public void start() {
        extractor.selectTrack(trackIndex);
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        // The copied frames are not turned upright as drawn ones would be: the file keeps the
        // source's rotation instead. The muxer takes it only before it starts.
        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
            muxer.muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
        }
        buffer = ByteBuffer.allocateDirect(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 4 << 20);
        muxer.addTrack(1, format);
    }

    /**
     * Writes the next sample if it is this track's; false when there is nothing to do for it (a
     * sample of another track comes first, which its own reader takes).
     */
    public boolean hasProgress() {
        if (finished) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        if (track < 0) {
            finished = true;
            return true;
        }
        if (track != trackIndex) {
            return false;
        }
        int size = extractor.readSampleData(buffer, 0);
        long timeUs = extractor.getSampleTime();
        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        info.set(0, size, timeUs, flags);
        muxer.writeSampleData(1, buffer, info);
        extractor.advance();
        // The surface takes nanoseconds.
        surface.onFrameAvailable(timeUs * 1000L);
        return true;
    }

    public void release() {
        buffer = null;
    }
}
