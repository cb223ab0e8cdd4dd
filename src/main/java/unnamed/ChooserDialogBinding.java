/*
 * Holds the background chooser sheet's views, so the chooser can show or hide the tools and the
 * progress bar without looking them up.
 */
package unnamed;

import android.view.View;

/**
 * The background chooser sheet's layout (background_chooser_dialog): its root, the tools wrapper,
 * the progress bar shown while a background renders, and the title.
 */
public final class ChooserDialogBinding {
    public final View root;
    public final View toolsWrapper;
    public final View progressIndicator;
    public final View title;

    /**
     * Only stores the views it is given; the caller finds them after inflating the layout.
     */
    public ChooserDialogBinding(View root, View toolsWrapper, View progressIndicator, View title) {
        this.root = root;
        this.toolsWrapper = toolsWrapper;
        this.progressIndicator = progressIndicator;
        this.title = title;
    }
}
