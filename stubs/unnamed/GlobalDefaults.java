package unnamed;

/**
 * EZFilter stand-in: the library-wide defaults.
 */
public final class GlobalDefaults {
    /** The bitmap cache builders give to filters. */
    public static final DefaultOptions DEFAULT = new DefaultOptions();

    private GlobalDefaults() {
    }
}
