/*
 * Static helpers for views, with no instances.
 */
package z7;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * View helpers of the older screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Tints the spinning part of a progress bar with color. */
    public static void setTint(ProgressBar progressBar, int color) {
        // MULTIPLY scales each channel of the drawable by the colour's, so a white spinner takes
        // the colour exactly.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
