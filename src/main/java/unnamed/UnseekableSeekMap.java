/*
 * Reports media that cannot be seeked and is marked live. Any requested time gives a pair of seek
 * points that are the same position.
 */
package unnamed;

public final class UnseekableSeekMap implements SeekIndex
{
    @Override
    public final boolean isSeekable() {
        return false;
    }
    
    @Override
    public final SeekPointPair getSeekPoints(final long timeUs) {
        // For example, asking for 5000 gives one position built from 5000 and 0. It is used as
        // both points.
        final PlaybackPosition position = new PlaybackPosition(timeUs, 0L);
        return new SeekPointPair(position, position);
    }
    
    @Override
    public final boolean isLive() {
        return true;
    }
    
    @Override
    public final long getDurationUs() {
        // This fixed value is returned whatever the media.
        return -9223372036854775807L;
    }
}
