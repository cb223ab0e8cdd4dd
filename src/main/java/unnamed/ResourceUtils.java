/*
 * Wraps utilcode's drawable and string lookups, which take no context argument, and shows short
 * toasts on a given activity. showMessage is the same toast under another name.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;

/**
 * Resources read through the application context that utilcode keeps, and toasts on a screen.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static Drawable getDrawable(int id) {
        return com.blankj.utilcode.util.ResourceUtils.getDrawable(id);
    }

    public static String getString(int id) {
        return StringUtils.getString(id);
    }

    public static void showToast(Activity activity, int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, int message) {
        showToast(activity, message);
    }

    /**
     * Rounding that was asked to be exact but was not.
     */
    public static void checkRoundingUnnecessary(boolean condition) {
        // Throws only when condition is false; a true condition returns with no effect.
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
