/*
 * A List whose kind field selects the behaviour of every overridden method. Kind 1 is a live view:
 * get, remove and size go to the source list, and each returned element passes through the
 * function on every access, with nothing stored. Kind 0 is a fixed list of a first element
 * followed by an array; its removals fall back to AbstractList, where removal is unsupported.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.math.IntMath;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

// Kind 0: a first element followed by an array; kind 1: a list transformed element-wise by a function.
public final class DerivedList extends AbstractList implements Serializable, RandomAccess {
    /**
     * 1 for the function view, 0 for first-plus-array. source and extra change meaning with it: a
     * list and a function, or a first element and an array.
     */
    public final int kind;
    public final Object source;
    public final Object extra;

    public DerivedList(List list, Function function) {
        super();
        kind = 1;
        // checkNotNull makes a null list or function fail with NullPointerException at
        // construction rather than on first use.
        source = (List) Preconditions.checkNotNull(list);
        extra = (Function) Preconditions.checkNotNull(function);
    }

    @Override
    public final Object get(int i) {
        switch (kind) {
            case 1:
                // The function is applied again on every call, even for the same index.
                return ((Function) extra).apply(((List) source).get(i));
            default:
                // Index 0 is the first element, and index i maps to array slot i-1. For example,
                // with first a and rest [b, c], get(2) returns c.
                Preconditions.checkElementIndex(i, size());
                return i == 0 ? source : ((Object[]) extra)[i - 1];
        }
    }

    @Override
    public boolean isEmpty() {
        switch (kind) {
            case 1:
                return ((List) source).isEmpty();
            default:
                // Falls back to size() == 0, which kind 0 never satisfies because its size is at
                // least 1.
                return super.isEmpty();
        }
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 1:
                // listIterator() starts at position 0, so plain iteration also goes through the
                // wrapper.
                return listIterator();
            default:
                return super.iterator();
        }
    }

    @Override
    public ListIterator listIterator(int i) {
        switch (kind) {
            case 1:
                // Wraps the source list's own iterator at the same position, tagged with kind 1.
                return new ListIteratorWrapper(this, ((List) source).listIterator(i), 1);
            default:
                return super.listIterator(i);
        }
    }

    @Override
    public Object remove(int i) {
        switch (kind) {
            case 1:
                // Removes the element from the source list and returns its transformed form.
                return ((Function) extra).apply(((List) source).remove(i));
            default:
                return super.remove(i);
        }
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // Kind 1 clears the range in the source list through a single subList clear.
        switch (kind) {
            case 1:
                ((List) source).subList(fromIndex, toIndex).clear();
                return;
            default:
                super.removeRange(fromIndex, toIndex);
                return;
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 1:
                return ((List) source).size();
            default:
                // saturatedAdd caps the count at Integer.MAX_VALUE instead of overflowing when the
                // array already holds that many elements.
                return IntMath.saturatedAdd(((Object[]) extra).length, 1);
        }
    }

    public DerivedList(Object first, Object[] rest) {
        super();
        kind = 0;
        this.source = first;
        // The array reference is stored as given, so later writes to it show through get.
        this.extra = (Object[]) Preconditions.checkNotNull(rest);
    }
}
