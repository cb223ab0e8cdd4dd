/*
 * Thin static wrappers over Map.computeIfAbsent that take raw maps and functions, so callers need
 * no generic types.
 */
package unnamed;

import java.util.Map;
import java.util.function.Function;

/**
 * Map look-ups that compute and store a missing value, for the frame-size caches of the video
 * cut-out.
 */
public final class CollectionsCompat {

    private CollectionsCompat() {
    }

    @SuppressWarnings("unchecked")
    public static Object computeIfAbsent(Map map, Object key, Function factory) {
        // Follows Map.computeIfAbsent: an existing value is returned as it is, and a factory that
        // returns null stores nothing.
        return map.computeIfAbsent(key, factory);
    }

    /**
     * Another name for computeIfAbsent with the same behaviour.
     */
    public static Object getOrCompute(Map map, Object key, Function factory) {
        return computeIfAbsent(map, key, factory);
    }
}
