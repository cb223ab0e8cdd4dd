/*
 * One class serves two screens. The tag records which role an instance has, but the methods never
 * read it: each casts target to the type its own callback expects. An instance registered for the
 * wrong callback therefore fails with ClassCastException.
 */
package unnamed;

import android.media.MediaPlayer;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Merged listener, by tag. 0: thumbnail taps of the photo background screen put the tapped
 * background behind the cut-out and centre it in the list (a tap on the current one does
 * nothing). 1: the video background screen's preview (VideoPreviewBuilder.listener, target the
 * screen's VideoBackgroundObserver): once the video is prepared, the play button shows whether it
 * plays.
 */
public final class FrameListener implements ThumbnailListener, MediaPlayer.OnPreparedListener {
    public final Object target;
    public final int tag;

    public FrameListener(Object target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void onItemClick(int position) {
        AddImageBackgroundActivity activity = (AddImageBackgroundActivity) target;
        // The early return on the current index avoids scrolling again and reapplying the same
        // background.
        if (position == activity.selectedIndex) {
            return;
        }
        activity.selectedIndex = position;
        activity.panelBinding.backgroundList.smoothScrollToPosition(position);
        activity.applyBackgroundItem((ThumbnailItem) activity.backgroundItems.get(position), false);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        AddVideoBackgroundActivity activity = ((VideoBackgroundObserver) target).activity;
        // isPlaying is read at prepare time, so the icon reflects whether playback was already
        // running when preparation finished.
        activity.viewBinding.playPause.setImageDrawable(
                DrawableLoader.get(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play));
    }
}
