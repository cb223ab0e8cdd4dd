/*
 * Gathers the trim screen's three callbacks in one object bound to its activity. One is a task
 * that supplies the video information, one a player listener that loops playback, and one a range
 * listener. They share the activity's startMillis and endMillis: the range listener writes them
 * and the loop reads the start.
 */
package unnamed;

import androidx.media3.common.Player;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;
import maa.greenscreen_effect.background_changer.ui.views.videotrimmer.VideoTrimmerView;

/**
 * TrimVideoActivity's callbacks. As the preparation task it gives the video's information (the
 * home screen's probe when handed on, else a new one). As the player's listener it plays the kept
 * part again from its start when the end is reached. As the trimmer's listener it keeps the
 * chosen range, shows its length and shows its start in the player.
 */
public final class TrimCallback implements ImageTask, Player.Listener,
        VideoTrimmerView.OnSelectedRangeChangedListener {
    public final TrimVideoActivity activity;

    public TrimCallback(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(CancellableTask task) {
        try {
            VideoInfo info = activity.videoInformation;
            // A VideoInfo already on the activity is used as it is. Only when it is null is the
            // selected path probed, and a failed probe goes to onError.
            task.onSuccess(info != null ? info : MediaUtils.probeVideoInfo(activity.context, activity.selectedPath));
        } catch (Exception e) {
            task.onError(e);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            // Only the ended state reacts, and the seek uses the last range start the listener
            // stored.
            activity.player.getPlayer().seekTo(activity.startMillis);
        }
    }

    @Override
    public void onSelectedRangeChanged(long startMillis, long endMillis) {
        activity.startMillis = startMillis;
        activity.endMillis = endMillis;
        TrimVideoActivity.updateDurationText(activity, startMillis, endMillis);
        activity.player.getPlayer().seekTo(startMillis);
    }
}
