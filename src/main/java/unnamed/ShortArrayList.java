/*
 * Fixed-size List view over the range from start to end (exclusive) of a short array, boxing
 * values on read. Nothing is copied, so set writes into the shared array and subList returns
 * another view over it. Searches and equality work on the raw shorts to avoid boxing, while add
 * and remove stay unsupported as in AbstractList.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Shorts;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class ShortArrayList extends AbstractList implements RandomAccess, Serializable {
    public final int end;
    public final short[] values;
    public final int start;

    public ShortArrayList(short[] values, int start, int end) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean contains(Object obj) {
        return (obj instanceof Short) && Shorts.indexOf(this.values, ((Short) obj).shortValue(), this.start, this.end) != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two views are compared slot by slot without boxing; any other list gets AbstractList's
        // element-wise comparison.
        if (obj instanceof ShortArrayList) {
            ShortArrayList shortArrayList = (ShortArrayList) obj;
            int size = size();
            if (shortArrayList.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (this.values[this.start + i] != shortArrayList.values[shortArrayList.start + i]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public Object get(int i) {
        Preconditions.checkElementIndex(i, size());
        return Short.valueOf(this.values[this.start + i]);
    }

    @Override
    public int hashCode() {
        // Shorts.hashCode gives the value as an int, the same as Short.hashCode, so the result
        // follows the List hashCode rule and equals that of other lists with the same elements.
        int i = 1;
        for (int i2 = this.start; i2 < this.end; i2++) {
            i = (i * 31) + Shorts.hashCode(this.values[i2]);
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        if (obj instanceof Short) {
            int indexOf = Shorts.indexOf(this.values, ((Short) obj).shortValue(), this.start, this.end);
            if (indexOf >= 0) {
                // Converts the array position to a list position: with start 2, a match at array
                // index 5 returns 3.
                return indexOf - this.start;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj instanceof Short) {
            int lastIndexOf = Shorts.lastIndexOf(this.values, ((Short) obj).shortValue(), this.start, this.end);
            if (lastIndexOf >= 0) {
                return lastIndexOf - this.start;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public Object set(int i, Object obj) {
        Short sh = (Short) obj;
        // The index is checked before the value's null check, and the previous value is returned.
        Preconditions.checkElementIndex(i, size());
        short[] sArr = this.values;
        int i2 = this.start + i;
        short s = sArr[i2];
        sArr[i2] = ((Short) Preconditions.checkNotNull(sh)).shortValue();
        return Short.valueOf(s);
    }

    @Override
    public int size() {
        return this.end - this.start;
    }

    @Override
    public List subList(int i, int i2) {
        Preconditions.checkPositionIndexes(i, i2, size());
        // Equal bounds return an empty list. Otherwise the bounds are shifted by start, so with
        // start 2, subList(1, 3) views array slots 3 and 4.
        return i == i2 ? Collections.emptyList() : new ShortArrayList(this.values, this.start + i, this.start + i2);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(size() * 6);
        sb.append('[');
        // The first value is written before the loop, and each later one gets a ", " prefix:
        // values 1, 2, 3 print as [1, 2, 3].
        sb.append((int) this.values[this.start]);
        int i = this.start;
        while (true) {
            i++;
            if (i >= this.end) {
                sb.append(']');
                return sb.toString();
            }
            sb.append(", ");
            sb.append((int) this.values[i]);
        }
    }
}
