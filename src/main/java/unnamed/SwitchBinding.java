/*
 * Holds one view reference for the smooth-edges row, so code can reach its switch without looking
 * it up again.
 */
package unnamed;

import android.view.View;

/**
 * The cut-out screen's smooth-edges row (smoothEdgesSwitcherWrapper): its switch.
 */
public final class SwitchBinding {
    public final View chromeKeySwitcher;

    public SwitchBinding(View chromeKeySwitcher) {
        this.chromeKeySwitcher = chromeKeySwitcher;
    }
}
