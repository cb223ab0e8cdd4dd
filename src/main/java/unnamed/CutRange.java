/*
 * Holds a range over any comparator, where each side may be unbounded, open or closed.
 * Construction checks the endpoints against the comparator and each other. `isTooLow` and
 * `isTooHigh` test one side each, and `contains` joins them. `intersect` keeps the tighter bound
 * on each side and turns an impossible result into an empty range that is still valid. Equality,
 * hashing and text all use the comparator and both endpoints with their bound types.
 */
package unnamed;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.BoundType;

import java.io.Serializable;
import java.util.Comparator;

public final class CutRange implements Serializable
{
    public final Comparator comparator;
    public final boolean hasLowerBound;
    public final Object lowerEndpoint;
    public final BoundType lowerBoundType;
    public final boolean hasUpperBound;
    public final Object upperEndpoint;
    public final BoundType upperBoundType;
    
    /**
     * The comparator and both bound types must be non-null. An endpoint is only checked when its
     * `has` flag is true, so an unbounded side may carry any value, including null.
     */
    public CutRange(final Comparator comparator, final boolean hasLowerBound, Object lowerEndpoint, final BoundType lowerBoundType, final boolean hasUpperBound, Object upperEndpoint, final BoundType upperBoundType) {
        this.comparator = Preconditions.checkNotNull(comparator);
        this.hasLowerBound = hasLowerBound;
        this.hasUpperBound = hasUpperBound;
        this.lowerEndpoint = lowerEndpoint;
        this.lowerBoundType = Preconditions.checkNotNull(lowerBoundType);
        this.upperEndpoint = upperEndpoint;
        this.upperBoundType = Preconditions.checkNotNull(upperBoundType);
        // Comparing an endpoint with itself makes the comparator reject values it cannot order, so
        // this happens here rather than on the first later lookup.
        if (hasLowerBound) {
            comparator.compare(lowerEndpoint, lowerEndpoint);
        }
        if (hasUpperBound) {
            comparator.compare(upperEndpoint, upperEndpoint);
        }
        // With both sides bounded, the lower endpoint must not exceed the upper. For example, (7,
        // 3) fails with the formatted message.
        if (hasLowerBound && hasUpperBound) {
            final int compare = comparator.compare(lowerEndpoint, upperEndpoint);
            Preconditions.checkArgument(compare <= 0, "lowerEndpoint (%s) > upperEndpoint (%s)", lowerEndpoint, upperEndpoint);
            // Equal endpoints need at least one closed side. [5,5) and [5,5] pass, but (5,5) fails
            // because both bound types are OPEN. The local `lowerEndpoint` is reused only to hold
            // OPEN for this test, and the fields are already set.
            if (compare == 0) {
                lowerEndpoint = BoundType.OPEN;
                boolean oneSideClosed = false;
                if (lowerBoundType != lowerEndpoint || upperBoundType != lowerEndpoint) {
                    oneSideClosed = true;
                }
                Preconditions.checkArgument(oneSideClosed);
            }
        }
    }
    
    /**
     * A value is contained when neither side rejects it. A side with no bound never rejects
     * anything.
     */
    public final boolean contains(final Object o) {
        return !this.isTooLow(o) && !this.isTooHigh(o);
    }
    
    /**
     * Both ranges must use equal comparators, or the argument check throws. The result starts from
     * the other range's bounds and replaces each side with this range's bound where this one is
     * tighter.
     */
    public final CutRange intersect(final CutRange other) {
        Preconditions.checkNotNull(other);
        final Comparator otherComparator = other.comparator;
        BoundType upperBoundType = other.upperBoundType;
        Object upperEndpoint = other.upperEndpoint;
        BoundType lowerBoundType = other.lowerBoundType;
        Object lowerEndpoint = other.lowerEndpoint;
        final Comparator comparator = this.comparator;
        Preconditions.checkArgument(comparator.equals(otherComparator));
        boolean hasLowerBound = other.hasLowerBound;
        // Keep the tighter of the two lower bounds.
        if (this.hasLowerBound) {
            final Object thisLowerEndpoint = this.lowerEndpoint;
            if (hasLowerBound) {
                final int compare = comparator.compare(thisLowerEndpoint, lowerEndpoint);
                // This range's lower bound is taken unless it is smaller, or equal while the
                // other's is OPEN. For example, [5 against [3 keeps [5, [3 against (3 keeps (3,
                // and (3 against [3 keeps (3.
                if (!(compare < 0 || (compare == 0 && lowerBoundType == BoundType.OPEN))) {
                    lowerBoundType = this.lowerBoundType;
                    lowerEndpoint = thisLowerEndpoint;
                }
            }
            else {
                lowerBoundType = this.lowerBoundType;
                lowerEndpoint = thisLowerEndpoint;
            }
            hasLowerBound = true;
        }
        boolean hasUpperBound = other.hasUpperBound;
        // Keep the tighter of the two upper bounds.
        if (this.hasUpperBound) {
            final Object thisUpperEndpoint = this.upperEndpoint;
            if (hasUpperBound) {
                final int compare = comparator.compare(thisUpperEndpoint, upperEndpoint);
                // This mirrors the lower side. This range's upper bound wins unless it is larger,
                // or equal while the other's is OPEN. For example, 9] against 7] keeps 7].
                if (!(compare > 0 || (compare == 0 && upperBoundType == BoundType.OPEN))) {
                    upperBoundType = this.upperBoundType;
                    upperEndpoint = thisUpperEndpoint;
                }
            }
            else {
                upperBoundType = this.upperBoundType;
                upperEndpoint = thisUpperEndpoint;
            }
            hasUpperBound = true;
        }
        if (hasLowerBound && hasUpperBound) {
            final int compare = comparator.compare(lowerEndpoint, upperEndpoint);
            // Crossed bounds or an open single point collapse into an empty range.
            if (compare > 0 || (compare == 0 && lowerBoundType == BoundType.OPEN && upperBoundType == BoundType.OPEN)) {
                // The empty form is (x, x], with x the upper endpoint. For example, [5,7]
                // intersected with [8,9] gives lower 8 above upper 7, so the result becomes (7,7].
                // No value passes it, and it still passes the constructor because one side is
                // closed.
                lowerBoundType = BoundType.OPEN;
                upperBoundType = BoundType.CLOSED;
                lowerEndpoint = upperEndpoint;
            }
        }
        return new CutRange(this.comparator, hasLowerBound, lowerEndpoint, lowerBoundType, hasUpperBound, upperEndpoint, upperBoundType);
    }
    
    /**
     * A value is too high when it is above the upper endpoint, or equal to it on an OPEN side.
     * With upper 10, the value 10 is rejected for 10) and accepted for 10].
     */
    public final boolean isTooHigh(final Object o) {
        if (!this.hasUpperBound) {
            return false;
        }
        final int compare = this.comparator.compare(o, this.upperEndpoint);
        return compare > 0 || (compare == 0 && this.upperBoundType == BoundType.OPEN);
    }
    
    /**
     * A value is too low when it is below the lower endpoint, or equal to it on an OPEN side. With
     * lower 3, the value 3 is rejected for (3 and accepted for [3.
     */
    public final boolean isTooLow(final Object o) {
        if (!this.hasLowerBound) {
            return false;
        }
        final int compare = this.comparator.compare(o, this.lowerEndpoint);
        return compare < 0 || (compare == 0 && this.lowerBoundType == BoundType.OPEN);
    }
    
    /**
     * Every field must match, and endpoints are compared with null allowed.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof CutRange) {
            final CutRange cutRange = (CutRange)o;
            if (this.comparator.equals(cutRange.comparator) && this.hasLowerBound == cutRange.hasLowerBound && this.hasUpperBound == cutRange.hasUpperBound && this.lowerBoundType.equals(cutRange.lowerBoundType) && this.upperBoundType.equals(cutRange.upperBoundType) && Objects.equal(this.lowerEndpoint, cutRange.lowerEndpoint) && Objects.equal(this.upperEndpoint, cutRange.upperEndpoint)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The hash leaves out the two `has` flags. Ranges that are equal still hash the same, because
     * their remaining fields match.
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(this.comparator, this.lowerEndpoint, this.lowerBoundType, this.upperEndpoint, this.upperBoundType);
    }
    
    /**
     * The text starts with the comparator's text, then a colon and the bounds. For example, an
     * unbounded OPEN lower side with upper 5 CLOSED gives "...:(-∞,5]".
     */
    @Override
    public final String toString() {
        final Comparator comparator = this.comparator;
        // The bracket follows the bound type even when that side is unbounded.
        final char openBracket = (this.lowerBoundType == BoundType.CLOSED) ? '[' : '(';
        String lower;
        if (this.hasLowerBound) {
            lower = String.valueOf(this.lowerEndpoint);
        }
        else {
            lower = "-\u221e";
        }
        final String lowerText = String.valueOf(lower);
        String upper;
        if (this.hasUpperBound) {
            upper = String.valueOf(this.upperEndpoint);
        }
        else {
            upper = "\u221e";
        }
        final String upperText = String.valueOf(upper);
        final char closeBracket = (this.upperBoundType == BoundType.CLOSED) ? ']' : ')';
        final StringBuilder sb = new StringBuilder();
        sb.append(comparator);
        sb.append(":");
        sb.append(openBracket);
        sb.append(lowerText);
        sb.append(',');
        sb.append(upperText);
        sb.append(closeBracket);
        return sb.toString();
    }
}
