package q2;

import com.blankj.utilcode.util.StringUtils;

/**
 * R8's short name for blankj StringUtils: hands on to it.
 */
public final class p {

    private p() {
    }

    /** StringUtils.getString(resId). */
    public static String a(int resId) {
        return StringUtils.getString(resId);
    }
}
