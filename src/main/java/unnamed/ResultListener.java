/*
 * Handles the two results of the trim screen's background tasks. A preparation result stores the
 * VideoInfo, sets the kept range to the whole duration and shows it as text. It then starts the
 * player on the video's URI and gives the trimmer view the path, with a TrimCallback for range
 * changes. A trim result passes the new file's path to openRemoveBackground.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

/**
 * Results of TrimVideoActivity's tasks, on the main thread. Kind 0, the preparation: the whole
 * video is the kept range at first; the player plays it and the trimmer shows its frames. Kind 1,
 * the trim: the trimmed file goes on to the background removal.
 */
public final class ResultListener implements ResultObserver {
    public final TrimVideoActivity activity;
    public final int kind;

    public ResultListener(TrimVideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        activity.hideProgressDialog();
        if (kind == 1) {
            TrimVideoActivity.openRemoveBackground(activity, (String) value);
            return;
        }
        VideoInfo info = (VideoInfo) value;
        activity.videoInformation = info;
        activity.startMillis = 0L;
        // For a video of 12000 ms this gives the range 0..12000, so the range starts as the whole
        // clip.
        activity.endMillis = info.durationMs;
        TrimVideoActivity.updateDurationText(activity, activity.startMillis, activity.endMillis);
        Player player = activity.player.getPlayer();
        player.setMediaItem(MediaItem.fromUri(activity.videoUri));
        player.prepare();
        player.play();
        activity.binding.videoTrimmerView.setOnSelectedRangeChangedListener(new TrimCallback(activity));
        activity.binding.videoTrimmerView.setVideo(activity.selectedPath);
    }

    @Override
    public void onError(Throwable error) {
        activity.hideProgressDialog();
        // Cleared for either kind so the flag does not stay set after a failure; a failed trim
        // leaves the screen open.
        activity.isTrimming = false;
        ViewFinder.showToast(activity.context, R.string.something_went_wrong);
        // Without the video's information there is nothing to trim.
        if (kind == 0) {
            activity.finish();
        }
    }
}
