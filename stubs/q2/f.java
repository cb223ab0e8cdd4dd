package q2;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * R8's short name for blankj FileUtils: hands on to it.
 */
public final class f {

    private f() {
    }

    /** FileUtils.createOrExistsDir(dir). */
    public static boolean a(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }

    /** FileUtils.getFileByPath(path). */
    public static File g(String path) {
        return FileUtils.getFileByPath(path);
    }

    /** FileUtils.notifySystemToScan(path): the saved video shows in the gallery. */
    public static void m(String path) {
        FileUtils.notifySystemToScan(path);
    }
}
