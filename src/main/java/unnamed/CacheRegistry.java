package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// Shared map whose keys are held weakly.
// Uses a synchronized WeakHashMap so it is thread-safe and garbage-collector friendly
public abstract class CacheRegistry {

    /**
     * Global map instance
     *
     * - WeakHashMap: entries are automatically removed when the key is no longer referenced
     * - Collections.synchronizedMap: all accesses are thread-safe (no need to sync externally)
     */
    public static final Map cache = Collections.synchronizedMap(new WeakHashMap());

}
