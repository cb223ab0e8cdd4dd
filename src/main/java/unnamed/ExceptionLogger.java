package unnamed;

/**
 * Throws for a bad argument, such as a renderer size that is not positive.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void throwException(String message) {
        throw new IllegalArgumentException(message);
    }
}
