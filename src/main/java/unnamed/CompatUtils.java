package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Lets go of a MediaMetadataRetriever; close, which does the same, exists only from API 29.
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    public static void closeResource(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // What was read is kept; a retriever that fails to close has nothing more to give.
        }
    }
}
