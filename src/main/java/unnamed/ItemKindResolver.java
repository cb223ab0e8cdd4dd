/*
 * Two small static helpers: an off-by-one shift from kinds to branch indices, and plain string
 * joining.
 */
package unnamed;

/**
 * Maps a 1-based kind (a background item's kind, a camera capture mode) to the 0-based branch its
 * callers switch on: 1 gives 0, 2 gives 1, 3 gives 2. Other kinds fall outside every branch.
 */
public final class ItemKindResolver {
    private ItemKindResolver() {
    }

    public static int resolve(int kind) {
        return kind - 1;
    }

    /** The three parts joined, e.g. quote(q, path, q) puts path between quotes q. */
    public static String quote(String prefix, String value, String suffix) {
        // A null part becomes the text "null", as in any Java string concatenation.
        return prefix + value + suffix;
    }
}
