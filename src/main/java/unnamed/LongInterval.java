package unnamed;

// Closed range of Long values (inclusive).
public final class LongInterval
   extends RangeBase
{
    // Constant representing an empty range where the start is greater than the end.
    public static final LongInterval EMPTY = new LongInterval(1L, 0L);

    // Constructor to define a new closed range from 'start' to 'endInclusive'.
    public LongInterval(long start, long endInclusive) {
        // The step is always 1, so only the bounds tell intervals apart.
        super(start, endInclusive, 1L);
        // Note: Step size is fixed to 1L.
    }

    // Equality check: two ranges are equal if they are both empty,
    // or if their start and end values match.
    @Override
    public final boolean equals(Object other) {
        if (other instanceof LongInterval) {
            // Every empty range equals every other empty range whatever its bounds; for example,
            // 5..2 equals EMPTY (1..0).
            if (isEmpty() && ((LongInterval) other).isEmpty()) {
                // Both ranges are empty — consider them equal.
                return true;
            } else {
                LongInterval otherRange = (LongInterval) other;
                return start == otherRange.start && end == otherRange.end;
            }
        } else {
            return false;
        }
    }

    // Hash code computation:
    // - If the range is empty, return a sentinel value (-1).
    // - Otherwise, combine start and end using a standard multiplication hash.
    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // The same value for all empty ranges keeps hashCode consistent with equals.
            return -1;
        } else {
            // Each long is folded to an int by xoring its halves. For example, 1..10 hashes to
            // 1*31 + 10 = 41.
            return (int) (start ^ (start >>> 32)) * 31
                    + (int) (end ^ (end >>> 32));
        }
    }

    // A range is considered empty when the start is greater than the end.
    @Override
    public final boolean isEmpty() {
        return start > end;
    }

    // Human-readable string representation of the range, e.g. "1..10".
    @Override
    public final String toString() {
        return start + ".." + end;
    }
}
