/*
 * Links the carousel's settle events to the video background screen: the item at the settled
 * position becomes the applied background.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * Kind 1: applies the background the video background screen's list settles on.
 */
public final class CarouselScrollListener implements DiscreteScrollView.OnItemChangedListener {
    public final AddVideoBackgroundActivity activity;
    public final int kind;

    public CarouselScrollListener(AddVideoBackgroundActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Positions outside activity.items, such as a negative one, are skipped, so get is never
        // called out of range. The element is cast to ThumbnailItem, so the list must hold only
        // those.
        if (adapterPosition >= 0 && adapterPosition < activity.items.size()) {
            activity.applyBackgroundItem((ThumbnailItem) activity.items.get(adapterPosition));
        }
    }
}
