package androidx.fragment.app;

/**
 * R8's short name for FragmentManager, as its static logging check: hands on to it.
 */
public final class t {

    private t() {
    }

    /** FragmentManager.isLoggingEnabled(level). */
    public static boolean G(int level) {
        return FragmentManager.isLoggingEnabled(level);
    }
}
