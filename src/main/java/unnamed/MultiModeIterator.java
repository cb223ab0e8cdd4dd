package unnamed;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.UnmodifiableIterator;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A flexible {@link AbstractIterator} implementation that supports multiple iteration strategies.
 * <p>
 * This class can operate in several modes depending on the initializing arguments, such as:
 * <ul>
 *   <li>Combining the elements of two sets</li>
 *   <li>Skipping consecutive elements that a comparator treats as equal</li>
 *   <li>Depth-first traversal using {@link GraphTraverser}</li>
 * </ul>
 * The behavior of {@link #computeNext()} depends on how the instance is constructed.
 * </p>
 */
public final class MultiModeIterator extends AbstractIterator {

    /**
     * Operating mode for this iterator.
     *
     * <ul>
     *   <li><b>0</b>: every element of the primary iterator, then the elements of the
     *   secondary iterator that are not in the first set</li>
     *   <li><b>1</b>: elements of the primary iterator not in the second set, then elements
     *   of the secondary iterator not in the first set</li>
     *   <li><b>2</b>: stack-based depth-first traversal returning each node after its successors</li>
     *   <li>any other value: skips consecutive elements the comparator treats as equal</li>
     * </ul>
     */
    public final int state;

    /** Primary data source: an iterator, or the traversal horizon in mode 2. */
    public final Object primaryIterator;

    /** Secondary iterator, the ancestor stack in mode 2, or the last returned element in comparator mode. */
    public Object secondaryIterator;

    /** Set view, traverser or comparator depending on {@link #state}. */
    public final Object source;

    /**
     * Constructor for an explicitly given mode.
     */
    public MultiModeIterator(Object source, Object primaryIterator, Object secondaryIterator, int state) {
        super();
        this.state = state;
        this.primaryIterator = primaryIterator;
        this.secondaryIterator = secondaryIterator;
        this.source = source;
    }

    /**
     * Constructor for set view iteration mode.
     */
    public MultiModeIterator(com.google.common.collect.g3 sets) {
        super();
        this.state = 0;
        this.source = sets;
        // Both iterators are taken once at construction, so later changes to the sets are seen
        // only through these live iterators.
        this.primaryIterator = sets.a.iterator();
        this.secondaryIterator = sets.b.iterator();
    }

    /**
     * Constructor for comparator mode.
     */
    public MultiModeIterator(UnmodifiableIterator elements, Comparator comparator) {
        super();
        // The comparator mode leaves secondaryIterator null, so the first element is always
        // returned.
        this.state = 3;
        this.primaryIterator = elements;
        this.source = comparator;
    }

    /**
     * Computes the next element in the traversal or transformation.
     *
     * @return the next element, or {@code endOfData()} if no more elements exist
     */
    @Override
    public final Object computeNext() {
        Object nextValue;
        Iterator result;

        switch (this.state) {
            case 1:
                result = (Iterator) this.secondaryIterator;
                Object set = this.source;
                Iterator left = (Iterator) this.primaryIterator;

                // Mode 1 yields first the primary elements absent from b and then the secondary
                // elements absent from a. A value present in both sets is never returned.
                while (left.hasNext()) {
                    Object candidate = left.next();
                    if (!((com.google.common.collect.j3) set).b.contains(candidate)) {
                        return candidate;
                    }
                }
                while (result.hasNext()) {
                    nextValue = result.next();
                    if (!((com.google.common.collect.j3) set).a.contains(nextValue)) {
                        return nextValue;
                    }
                }
                break;

            case 2:
                ArrayDeque adjacency = (ArrayDeque) this.secondaryIterator;
                GraphTraverser traverser = (GraphTraverser) this.source;
                ArrayDeque stack = (ArrayDeque) this.primaryIterator;

                while (true) {
                    // A node with no successors is returned at once. A node with successors is
                    // held on the ancestor stack and returned only when nextNode yields null, so
                    // every node comes after its successors.
                    nextValue = traverser.nextNode(stack);
                    if (nextValue == null) {
                        // When there is no next node and no held ancestor, the traversal ends.
                        return !adjacency.isEmpty() ? adjacency.pop() : endOfData();
                    }
                    result = traverser.successorFunction.successors(nextValue).iterator();
                    if (!result.hasNext()) {
                        return nextValue;
                    }
                    stack.addFirst(result);
                    adjacency.push(nextValue);
                }

            // Every mode other than 0, 1 and 2 lands here. Placing default before case 0 does not
            // change dispatch.
            default:
                result = (Iterator) this.primaryIterator;
                while (result.hasNext()) {
                    nextValue = result.next();
                    // Each element is compared only with the last returned one. For example, the
                    // input a, a, b, a yields a, b, a.
                    if (this.secondaryIterator == null || ((Comparator) this.source).compare(nextValue, this.secondaryIterator) != 0) {
                        this.secondaryIterator = nextValue;
                        return nextValue;
                    }
                }
                // The stored element is cleared at the end so it does not hold on to the last
                // element.
                this.secondaryIterator = null;
                return endOfData();

            case 0:
                result = (Iterator) this.secondaryIterator;
                Object membership = this.source;
                Iterator base = (Iterator) this.primaryIterator;

                // Primary elements are returned unfiltered. Only the secondary elements are
                // checked against the first set.
                if (base.hasNext()) {
                    return base.next();
                }
                while (result.hasNext()) {
                    nextValue = result.next();
                    if (!((com.google.common.collect.g3) membership).a.contains(nextValue)) {
                        return nextValue;
                    }
                }
                break;
        }

        return endOfData();
    }
}
