/*
 * Gives one FluentIterable several iteration modes chosen by kind: delegation, flattening, endless
 * cycling, consuming, or chaining an array of iterables. Each iterator() call builds a fresh
 * iterator from source, and toString() labels the cycled and consuming modes.
 */
package unnamed;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.Queue;

public final class ChainedIterable extends FluentIterable {
    public final int kind;
    public final Object source;

    /**
     * Kind 0 gives iterable to the superclass, but iterator() reads source, so the two arguments
     * may differ.
     */
    public ChainedIterable(Iterable iterable, Iterable source) {
        super(iterable);
        kind = 0;
        this.source = source;
    }

    public ChainedIterable(Object source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0 -> {
                return ((Iterable) source).iterator();
            }
            case 1 -> {
                // Iterators.concat takes an iterator of iterators, so TaggedFunction(7) maps each
                // element to one and the result walks them in order.
                return Iterators.concat(Iterators.transform(((Iterable) source).iterator(), new TaggedFunction(7)));
            }
            case 2 -> {
                return Iterators.cycle((Iterable) source);
            }
            case 3 -> {
                Iterable<?> iterable = (Iterable) source;
                // A Queue gets QueueConsumingIterator; any other iterable goes through Guava's
                // consumingIterator, which removes each element after returning it.
                return iterable instanceof Queue
                        ?
                        new QueueConsumingIterator((Queue<?>) iterable)
                        : Iterators.consumingIterator(iterable.iterator());
            }
        }
        // Any other kind expects source to be an Iterable array; IndexedIterator gets its length
        // and this object.
        return Iterators.concat(new IndexedIterator(((Iterable[]) source).length, 2, this));
    }

    @Override
    public final String toString() {
        switch (kind) {
             case 2 -> {
                 return ((Iterable) source).toString() + " (cycled)";
             }
             case 3 -> {
                 return "Iterables.consumingIterable(...)";
             }
        }
        return super.toString();
    }
}
