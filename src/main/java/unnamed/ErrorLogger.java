/*
 * Helpers that always throw, each with its own unchecked exception type, so no line after such a
 * call runs.
 */
package unnamed;

/**
 * Throws for a state the video code cannot go on from: an EGL or GL set-up that failed
 * (throwError), a codec that gives output the transcoder cannot use (fail), a Glide request for a
 * class it cannot load (error).
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void throwError(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    public static void error(Class<?> type, String prefix, String suffix) {
        // The message is the prefix, then the class's toString, then the suffix.
        throw new IllegalArgumentException(prefix + type + suffix);
    }
}
