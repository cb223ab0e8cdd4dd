/*
 * Immutable value pairing a time in microseconds with a position, with equality and hashing over
 * both fields; ZERO is a shared instance with both set to 0.
 */
package unnamed;

/**
 * A position in a media item.
 */
public final class PlaybackPosition {

    public static final PlaybackPosition ZERO = new PlaybackPosition(0, 0);

    public final long position;

    public final long timeUs;

    /**
     * The constructor takes time first and position second, which is the reverse of the order the
     * fields are declared in.
     */
    public PlaybackPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        PlaybackPosition that = (PlaybackPosition) other;
        return timeUs == that.timeUs && position == that.position;
    }

    @Override
    public int hashCode() {
        // Casting each long to int keeps only its low 32 bits. Positions that differ only in the
        // high bits, such as timeUs 1 and 4294967297, therefore hash alike, though equals still
        // tells them apart.
        int result = (int) timeUs;
        result = 31 * result + (int) position;
        return result;
    }

    @Override
    public String toString() {
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}
