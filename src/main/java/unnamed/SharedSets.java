package unnamed;

import java.util.LinkedHashSet;

/**
 * Holds a shared {@link LinkedHashSet} instance.
 */
public abstract class SharedSets {

    /**
     * The shared {@link LinkedHashSet} instance.
     */
    public static final LinkedHashSet sharedSet = new LinkedHashSet();
}
