/*
 * Applies the background that scrolls into the centre of the photo screen's list. It records the
 * new index on the activity and passes the item at that index to applyBackgroundItem.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * Background list scrolling, by tag. 0: on the photo background screen the background that
 * scrolls into the centre goes behind the cut-out, as a tap on it would.
 */
public final class ScrollListener implements DiscreteScrollView.OnItemChangedListener {
    public final AddImageBackgroundActivity activity;
    public final int tag;

    public ScrollListener(AddImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
        // A negative position or the already selected index changes nothing, so a repeated report
        // does not apply the same background again.
        if (position < 0 || position == activity.selectedIndex) {
            return;
        }
        // Set before applyBackgroundItem, so the activity already holds the new index while it
        // applies the item.
        activity.selectedIndex = position;
        activity.applyBackgroundItem((ThumbnailItem) activity.backgroundItems.get(position), false);
    }
}
