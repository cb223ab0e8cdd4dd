/*
 * apply computes the percentage on the thread that calls it and posts only the dialog update to
 * the main thread through runOnUiThread.
 */
package unnamed;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Progress of one FFmpeg pass of the video-over-video save (VideoBackgroundCropTask): the time
 * FFmpeg has written, against durationMs, as a percentage under the pass's title and message in
 * the screen's progress dialog.
 */
public final class ProgressStatisticsCallback implements StatisticsCallback {
    public final AddVideoBackgroundActivity activity;
    public final long durationMs;
    public final int titleRes;
    public final int messageRes;

    public ProgressStatisticsCallback(AddVideoBackgroundActivity activity, long durationMs, int titleRes,
                                      int messageRes) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    @Override
    public void apply(Statistics statistics) {
        // A zero or negative duration leaves nothing to divide by, so no progress is shown.
        if (durationMs <= 0) {
            return;
        }
        // The time and durationMs are compared in the same unit: 15000 of 60000 gives 25. A value
        // past 100 is clamped when shown.
        int percent = (int) (statistics.getTime() * 100.0 / durationMs);
        String text = ResourceUtils.getString(titleRes) + "\n" + ResourceUtils.getString(messageRes);
        activity.runOnUiThread(() -> ProgressTask.showProgress(activity.progressDialog, text, percent));
    }
}
