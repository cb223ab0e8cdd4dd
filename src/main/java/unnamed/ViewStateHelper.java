/*
 * Static helpers that forward to View methods for inset dispatch, state descriptions and the
 * window insets controller.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class ViewStateHelper {
    public static WindowInsets dispatchInsets(View v, WindowInsets windowInsets) {
        return v.dispatchApplyWindowInsets(windowInsets);
    }

    public static CharSequence getStateDescriptionCompat(View v) {
        return v.getStateDescription();
    }

    /**
     * Returns null when the view reports no controller; otherwise it wraps the controller in
     * InsetsControllerCompat.
     */
    public static InsetsControllerCompat getWindowInsetsControllerCompat(View v) {
        WindowInsetsController controller = v.getWindowInsetsController();
        if (controller != null) {
            return new InsetsControllerCompat(controller);
        }
        return null;
    }

    public static void setStateDescriptionCompat(View view, CharSequence charSequence) {
        view.setStateDescription(charSequence);
    }
}
