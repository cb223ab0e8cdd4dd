/*
 * Turns the end of a scroll in the camera background chooser into a selection. It calls the
 * adapter's item click listener with the position the list stopped on; the start of a scroll does
 * nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * Background list scroll states, by tag. 2: in the camera background chooser, the background the
 * list settles on is chosen as a tap on it would choose it.
 */
public final class ScrollChangeHandler implements DiscreteScrollView.ScrollStateChangeListener {
    public final BackgroundChooserDialog dialog;
    public final int tag;

    public ScrollChangeHandler(BackgroundChooserDialog dialog, int tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Skipped when there is no position (negative), when the item is already the selected one,
        // or before an adapter is set. The second check keeps the same background from being
        // chosen twice when the list settles on it again.
        if (adapterPosition >= 0 && adapterPosition != dialog.selectedIndex && dialog.adapter != null) {
            dialog.adapter.listener.onItemClick(adapterPosition);
        }
    }
}
