package d2;

import com.blankj.utilcode.util.StringUtils;

/**
 * R8 short name of blankj utilcode's StringUtils (getString = StringUtils.getString), handing on
 * to the real class.
 */
public final class StringResources {

    private StringResources() {
    }

    public static String getString(int id) {
        return StringUtils.getString(id);
    }
}
