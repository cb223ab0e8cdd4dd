/*
 * Always throws IllegalArgumentException with the given message, so the call never returns.
 */
package unnamed;

/**
 * Throws for a failed argument check (TextureSurfaceRenderer's sizes), as Kotlin's require does.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void throwException(String message) {
        throw new IllegalArgumentException(message);
    }
}
