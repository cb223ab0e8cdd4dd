/*
 * Turns each FFmpeg statistics report into a percentage of durationMs. It posts the value to the
 * activity's UI thread as a ProgressTask, so the views are only touched there.
 */
package unnamed;

import android.app.Activity;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

/**
 * Progress of a video save against its length durationMs. Kind 0 is the video background
 * screen's render (VideoTranscoder.surface): ActivityRef reads activity and durationMs for each
 * rendered frame. Kind 1 is the cut-out camera's FFmpeg resize: each statistics report becomes a
 * percentage in its dialog.
 */
public final class SaveProgressCallback implements StatisticsCallback {
    public final Object activity;
    public final long durationMs;
    public final int kind;

    public SaveProgressCallback(Object activity, long durationMs, int kind) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.kind = kind;
    }

    @Override
    public void apply(Statistics statistics) {
        if (durationMs > 0) {
            // With getTime 2500 and durationMs 10000 the result is 25. The cast drops the
            // fraction, and a zero or negative length posts nothing.
            int percent = (int) (statistics.getTime() * 100.0 / durationMs);
            ((Activity) activity).runOnUiThread(new ProgressTask(percent, 1, activity));
        }
    }
}
