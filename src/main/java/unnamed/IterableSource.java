package unnamed;

import java.util.Iterator;

/**
 * Provides an {@link Iterator} for a collection source.
 */
public interface IterableSource {
    /**
     * Returns an {@link Iterator} instance for the source.
     */
    Iterator iterator();
}
