/*
 * Always throws UnsupportedOperationException with the given message, so the call never returns.
 */
package unnamed;

/**
 * Rejects an input the video transcoder cannot handle, such as an audio format it cannot
 * convert.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void fail(String message) {
        throw new UnsupportedOperationException(message);
    }
}
