package unnamed;

import android.media.MediaFormat;

/**
 * Stand-in for EZFilter's track holder: the first video and the first audio track of a file
 * (MediaUtils.findTrackInfo), as VideoTranscoder reads them: trackType is the video track's index
 * and trackIndex the audio track's; a missing track has index -1 and no format.
 */
public final class TrackInfo {
    public int trackType = -1;
    public MediaFormat videoFormat;
    public int trackIndex = -1;
    public MediaFormat audioFormat;
}
