package unnamed;

/**
 * EZFilter stand-in: the library-wide defaults.
 */
public final class GlobalDefaults {
    /** The bitmap cache builders give to filters. */
    public static final BitmapCache DEFAULT = new BitmapCache();

    private GlobalDefaults() {
    }
}
