package q2;

import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * R8's short name for blankj UriUtils: hands on to it.
 */
public final class s_2 {

    private s_2() {
    }

    /** UriUtils.file2Uri(file). */
    public static Uri a(File file) {
        return UriUtils.file2Uri(file);
    }
}
