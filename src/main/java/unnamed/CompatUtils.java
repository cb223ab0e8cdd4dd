/*
 * Lets a resource be closed without a throws clause at the call site.
 */
package unnamed;

/**
 * Closes a resource at the end of its use (VideoTranscoder's MediaMetadataRetriever). A failure
 * comes out unchecked, for the caller to ignore or not.
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    public static void closeResource(AutoCloseable resource) {
        try {
            resource.close();
        } catch (RuntimeException e) {
            // Unchecked failures pass through unchanged, and checked ones are wrapped in a
            // RuntimeException, so callers need no throws clause.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
