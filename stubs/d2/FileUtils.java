package d2;

/**
 * R8 short name of blankj utilcode's FileUtils (exists = isFileExists, length = getFileLength,
 * notifySystemToScan), handing on to the real class.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(path);
    }

    public static long length(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(path);
    }

    public static void notifySystemToScan(String path) {
        com.blankj.utilcode.util.FileUtils.notifySystemToScan(path);
    }
}
