/*
 * Returns resource strings without a context at the call site, by asking utilcode's StringUtils.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;

/**
 * Strings of the app's resources, read through the application context that utilcode keeps.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String getString(int id) {
        return StringUtils.getString(id);
    }
}
