package unnamed;

/**
 * Defines an interface for objects that can return an index position for a given element.
 */
public interface IndexLookup {

    /**
     * Returns the index of the given value in the underlying object.
     *
     * @param value the value to find the index of
     * @return the index of the value
     */
    int indexOf(Object value);
}
