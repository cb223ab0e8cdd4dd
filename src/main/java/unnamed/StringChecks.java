/*
 * Thin static wrappers over utilcode's FileUtils and over FileHelper. They answer questions about
 * a file path, reject a null path, and tell the media scanner about a saved file.
 */
package unnamed;

import java.io.File;

import com.blankj.utilcode.util.FileUtils;

/**
 * Checks on the path of a picked or saved file.
 */
public final class StringChecks {

    private StringChecks() {
    }

    public static boolean exists(String path) {
        return FileUtils.isFileExists(path);
    }

    /**
     * The file's length in bytes, -1 when it does not exist.
     */
    public static long length(String path) {
        return FileUtils.getFileLength(path);
    }

    public static File resolvePath(String path) {
        return FileHelper.toFile(path);
    }

    /**
     * A path that a task handed on must not be null.
     */
    public static void checkNotNull(String path) {
        // Fails at once with a NullPointerException whose message is the word path, instead of
        // failing later inside a file call.
        if (path == null) {
            throw new NullPointerException("path");
        }
    }

    /**
     * Asks the media scanner to add a saved file, so the gallery shows it.
     */
    public static void refreshFile(String path) {
        FileUtils.notifySystemToScan(path);
    }
}
