/*
 * newVideoFile delegates to FileUtils.createRecordingFile on every call and adds nothing to it.
 */
package f;

import java.io.File;

import unnamed.FileUtils;

/**
 * Where the older screens write a recorded or saved video: a new MP4 in the app's Movies folder
 * for each call.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File newVideoFile() {
        return FileUtils.createRecordingFile();
    }
}
