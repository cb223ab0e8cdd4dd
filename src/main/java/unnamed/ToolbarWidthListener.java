/*
 * When an animation ends with fullWidth set, widens the toolbar to fill its parent. The canceled,
 * value and velocity arguments are ignored, and the host argument is not stored.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarWidthListener implements AnimationEndListener {
    public final boolean fullWidth;
    public final Toolbar toolbar;

    public ToolbarWidthListener(final ToolbarHost host, final boolean fullWidth, final Toolbar toolbar) {
        this.fullWidth = fullWidth;
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationEnd(final FrameAnimation animation, final boolean canceled, final float value, final float velocity) {
        if (this.fullWidth) {
            final Toolbar toolbar = this.toolbar;
            final ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            layoutParams.width = -1;
            // The params are passed back in so the changed width takes effect in a new layout
            // pass.
            toolbar.setLayoutParams(layoutParams);
        }
    }
}
