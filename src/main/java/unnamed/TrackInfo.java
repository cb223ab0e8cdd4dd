package unnamed;

import android.media.MediaFormat;

/**
 * A file's first video and first audio track (MediaUtils.findTrackInfo), under the names
 * VideoTranscoder reads: trackType is the video track's index, trackIndex the audio track's. A
 * track the file lacks keeps index -1 and no format.
 */
public final class TrackInfo {
    public int trackType = -1;
    public MediaFormat videoFormat;
    public int trackIndex = -1;
    public MediaFormat audioFormat;
}
