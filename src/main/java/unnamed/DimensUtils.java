package unnamed;

import android.content.res.Resources;

/**
 * Screen measures for the bottom sheets.
 */
public final class DimensUtils {
    private DimensUtils() {
    }

    /**
     * The background chooser opens at the full screen height, so its tools show without dragging
     * the sheet up first.
     */
    public static int getPeekHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
