package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * Thumbnail taps, by tag. 0: the photo background screen puts the tapped background behind the
 * cut-out and centres it in the list (a tap on the current one does nothing).
 */
public final class FrameListener implements ThumbnailListener {
    public final Object target;
    public final int tag;

    public FrameListener(Object target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void onItemClick(int position) {
        AddImageBackgroundActivity activity = (AddImageBackgroundActivity) target;
        if (position == activity.selectedIndex) {
            return;
        }
        activity.selectedIndex = position;
        activity.panelBinding.backgroundList.smoothScrollToPosition(position);
        activity.applyBackgroundItem((ThumbnailItem) activity.backgroundItems.get(position), false);
    }
}
