package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Stand-in for EZFilter's video track transcoder, which decodes the video track onto the render's
 * texture (surface), draws each frame through the render's filters into an encoder's input surface
 * and hands the encoded frames to the muxer. That needs GL and hardware codecs, which this build
 * does not render with: start reports it, so VideoTranscoder's caller falls back as for any
 * failed render.
 */
public final class TrackTranscoder {
    public final MediaExtractor extractor;
    public final int trackIndex;
    public final MediaFormat outputFormat;
    public final MuxerWrapper muxer;
    public final FrameSurface surface;
    /** Set once the last encoded frame is written. */
    public boolean finished;

    public TrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer,
                           FrameSurface surface) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.surface = surface;
    }

    public void start() throws IOException {
        throw new IOException("No GL video renderer in this build");
    }

    /** Moves the video one step on; false when nothing could be done this time. */
    public boolean hasProgress() {
        return false;
    }

    public void release() {
    }
}
