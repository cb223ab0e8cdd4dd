/*
 * Adapts a predicate over Multiset.Entry to test map entries whose values are collections, turning
 * each entry into an immutable (key, size) entry first; key "a" mapped to a three-element list is
 * tested as ("a", 3). Any other input fails the casts with ClassCastException.
 */
package unnamed;

import com.google.common.base.Predicate;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;

import java.util.Collection;
import java.util.Map;

public final class MultisetEntryPredicate implements Predicate {
    public final Predicate predicate;

    public MultisetEntryPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object input) {
        Map.Entry entry = (Map.Entry) input;
        Multiset.Entry countEntry = Multisets.immutableEntry(entry.getKey(), ((Collection) entry.getValue()).size());
        return this.predicate.apply(countEntry);
    }
}
