/*
 * Presents the range [fromIndex, toIndex) of a long array as a fixed-size List, boxing each value
 * to Long on read. get and set go straight to the shared array, so changes show in the array and
 * in every view over it. subList makes another view over the same array with the offsets added.
 * Equality with another LongArrayView is checked element by element, and any other object is
 * handed to AbstractList.equals.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Longs;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LongArrayView extends AbstractList implements RandomAccess, Serializable {
    public final long[] values;
    public final int fromIndex;
    public final int toIndex;

    public LongArrayView(long[] values, int fromIndex, int toIndex) {
        this.values = values;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final boolean contains(Object o) {
        // Arguments that are not Long, such as an Integer, are never found, even when the numeric
        // value is equal.
        return o instanceof Long && Longs.indexOf(this.values, ((Long)o).longValue(), this.fromIndex, this.toIndex) != -1;
    }

    @Override
    public final boolean equals(Object object) {
        if(object == this) {
            return true;
        } else if(!(object instanceof LongArrayView)) {
            return super.equals(object);
        } else {
            LongArrayView that = (LongArrayView)object;
            int size = this.size();
            if(that.size() != size) {
                return false;
            } else {
                for(int i = 0; i < size; ++i) {
                    // Each side reads with its own offset, so equal slices taken from different
                    // arrays or positions compare equal.
                    if(this.values[this.fromIndex + i] != that.values[that.fromIndex + i]) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.size());
        return Long.valueOf(this.values[this.fromIndex + index]);
    }

    @Override
    public final int hashCode() {
        int result = 1;

        for(int i = this.fromIndex; i < this.toIndex; ++i) {
            // Uses the same 31 · h + element formula as List.hashCode with Long hashes, so the
            // result matches any equal List of Longs.
            result = 31 * result + Longs.hashCode(this.values[i]);
        }

        return result;
    }

    @Override
    public final int indexOf(Object o) {
        int index;
        if(o instanceof Long) {
            long target = ((Long)o).longValue();
            index = Longs.indexOf(this.values, target, this.fromIndex, this.toIndex);
            if(index >= 0) {
                // Converts the array position to a view index. With fromIndex 3, a match at array
                // index 5 returns 2.
                return index - this.fromIndex;
            }
        }

        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object o) {
        int index;
        if(o instanceof Long) {
            long target = ((Long)o).longValue();
            index = Longs.lastIndexOf(this.values, target, this.fromIndex, this.toIndex);
            if(index >= 0) {
                return index - this.fromIndex;
            }
        }

        return -1;
    }

    @Override
    public final Object set(int index, Object element) {
        // The cast runs before the index check, so a non-Long fails with ClassCastException even
        // when the index is bad. A null passes the cast and is rejected by checkNotNull after the
        // index check, before the array changes.
        Long value = (Long) element;
        Preconditions.checkElementIndex(index, this.size());
        int pos = this.fromIndex + index;
        long result = this.values[pos];
        this.values[pos] = Preconditions.checkNotNull(value).longValue();
        return Long.valueOf(result);
    }

    @Override
    public final int size() {
        return this.toIndex - this.fromIndex;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
        // Bounds are relative to this view and are shifted into the array. For a view over [2, 6),
        // subList(1, 3) covers array indices [3, 5) of the same array.
        return fromIndex == toIndex?Collections.emptyList():new LongArrayView(this.values, fromIndex + this.fromIndex, this.fromIndex + toIndex);
    }

    @Override
    public final String toString() {
        // The capacity assumes about 10 characters per element.
        StringBuilder builder = new StringBuilder(this.size() * 10);
        builder.append('[').append(this.values[this.fromIndex]);

        for(int i = this.fromIndex + 1; i < this.toIndex; ++i) {
            builder.append(", ").append(this.values[i]);
        }

        return builder.append(']').toString();
    }
}
