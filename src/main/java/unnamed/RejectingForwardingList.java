/*
 * A list that is always empty and refuses every insertion, giving the key in the exception
 * message. Reads go to an empty delegate, and each add or addAll ends in an exception.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ForwardingList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RejectingForwardingList extends ForwardingList {
    public final Object key;

    public final void add(int index, Object element) {
        // The size passed is 0, so any index other than 0 throws IndexOutOfBoundsException before
        // the key message is built.
        Preconditions.checkPositionIndex(index, 0);
        throw new IllegalArgumentException("Key does not satisfy predicate: " + this.key);
    }

    public final boolean addAll(int index, Collection elements) {
        // A null collection is rejected before the index is checked.
        Preconditions.checkNotNull(elements);
        Preconditions.checkPositionIndex(index, 0);
        throw new IllegalArgumentException("Key does not satisfy predicate: " + this.key);
    }

    public final List delegate() {
        // Every read operation sees an empty list.
        return Collections.emptyList();
    }

    public final boolean add(Object element) {
        // add(0, ...) always throws, so the next line is never reached.
        add(0, element);
        throw null;
    }

    public final boolean addAll(Collection elements) {
        // The same pattern as add: the indexed overload throws first.
        addAll(0, elements);
        throw null;
    }

    public RejectingForwardingList(Object key) {
        super();
        this.key = key;
    }
}
