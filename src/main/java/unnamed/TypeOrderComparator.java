/*
 * Sorts objects by key.orderOf and breaks ties by class name, so objects with equal orders still
 * get a fixed order.
 */
package unnamed;

import java.util.Comparator;

public final class TypeOrderComparator implements Comparator {

    public final ExtrasKey key;

    public TypeOrderComparator(final ExtrasKey key) {
        this.key = key;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final ExtrasKey key = this.key;
        int diff = key.orderOf(first) - key.orderOf(second);
        if (diff != 0) {
            return diff;
        }
        // Objects with the same order and the same class compare as 0.
        return first.getClass().getName().compareTo(second.getClass().getName());
    }
}
