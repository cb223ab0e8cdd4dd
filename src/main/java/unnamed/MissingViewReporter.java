/*
 * All four entry points end in log, which throws rather than records, so none of them ever returns
 * normally and code after such a call does not run.
 */
package unnamed;

/**
 * Fails a view lookup: a layout that lacks a view a screen needs is a programming error, so each
 * of these throws NullPointerException with the message that names the missing id.
 */
public final class MissingViewReporter {

    private MissingViewReporter() {
    }

    public static void log(String message) {
        throw new NullPointerException(message);
    }

    public static void report(String message) {
        log(message);
    }

    public static void reportError(String message) {
        log(message);
    }

    public static void fail(String message) {
        log(message);
    }
}
