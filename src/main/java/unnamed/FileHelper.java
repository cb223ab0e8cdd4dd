/*
 * Turns a path string into a File through utilcode's FileUtils, in one static call.
 */
package unnamed;

import java.io.File;

/**
 * A File for a path; null for a blank path.
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static File toFile(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(path);
    }
}
