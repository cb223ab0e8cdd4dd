/*
 * A read-only set view over the keys of an ImmutableMap, built in one of two kinds depending on
 * constructor argument order. The map, the int and the kind are fixed at construction, and
 * contains, size, iterator and toString each branch on the kind.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.math.IntMath;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Kind 0: all subsets of the map's keys with {@code value} elements.
 * Kind 1: the keys whose index bit is set in the mask {@code value}.
 */
public final class SubsetView extends AbstractSet {
    public final ImmutableMap elements;
    public final int value;
    public final int kind;

    /**
     * Map first, then int, builds kind 1, the bit-mask view.
     */
    public SubsetView(final ImmutableMap elements, final int value) {
        this.kind = 1;
        this.elements = elements;
        this.value = value;
    }

    /**
     * Int first, then map, builds kind 0, the combinations view.
     */
    public SubsetView(final int value, final ImmutableMap elements) {
        this.kind = 0;
        this.value = value;
        this.elements = elements;
    }

    @Override
    public final boolean contains(final Object o) {
        switch (this.kind) {
            default: {
                // A key maps to its index n and is a member when bit n of the mask is set. For
                // example, mask 0b101 holds the keys with indices 0 and 2; a non-key gives null
                // and so false.
                final Integer n = (Integer)this.elements.get(o);
                return n != null && (1 << n & this.value) != 0x0;
            }
            case 0: {
                final boolean b = o instanceof Set;
                final boolean b2 = false;
                if (b) {
                    final Set set = (Set)o;
                    boolean b3 = b2;
                    // Kind 0 holds any Set that has exactly value elements, all of them keys.
                    // Objects that are not Sets are never members.
                    if (set.size() == this.value) {
                        b3 = b2;
                        if (this.elements.keySet().containsAll(set)) {
                            b3 = true;
                        }
                    }
                    return b3;
                }
                return false;
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            default: {
                return new SubsetIterator(this);
            }
            case 0: {
                return new CombinationIterator(this);
            }
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            default: {
                // For example, mask 0b101 gives 2, and four keys with value 2 give binomial(4, 2)
                // = 6.
                return Integer.bitCount(this.value);
            }
            case 0: {
                return IntMath.binomial(this.elements.size(), this.value);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 0: {
                final StringBuilder sb = new StringBuilder("Sets.combinations(");
                sb.append(this.elements.keySet());
                sb.append(", ");
                return Strings.appendAndBuild(sb, this.value, ")");
            }
        }
    }
}
