/*
 * A mutable holder filled in by a track search; an index of -1 tells a reader that track is
 * absent.
 */
package unnamed;

import android.media.MediaFormat;

/**
 * A file's first video and first audio track (MediaUtils.findTrackInfo), as VideoTranscoder reads
 * them. A track the file lacks keeps index -1 and no format.
 */
public final class TrackInfo {
    public int videoTrackIndex = -1;
    public MediaFormat videoFormat;
    public int audioTrackIndex = -1;
    public MediaFormat audioFormat;
}
