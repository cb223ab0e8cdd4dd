/*
 * Drives one countdown at a time through CountdownHolder. start cancels any old ticker and shows
 * the full time at once; each tick updates remaining and the label; pause cancels the ticker;
 * resume builds a new holder from remaining. onFinish shows zero before calling the TimerCallback.
 */
package z7;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import k3.TimerCallback;

/**
 * The recording countdown: shows the time left as mm:ss on a label, can be paused and resumed,
 * and tells its callback when it runs out.
 */
public class RecordingController {
    /** The running countdown; null until one is started. */
    public CountdownHolder holder;
    private TextView label;
    private TimerCallback callback;
    private long remaining;
    private boolean paused;
    /**
     * In UTC a millisecond count formats as a plain duration, so 75000 becomes "01:15"; mm is
     * minutes within the hour.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.US);

    public RecordingController() {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void start(TextView label, long millis, TimerCallback callback) {
        if (holder != null) {
            holder.timer.cancel();
        }
        this.label = label;
        this.callback = callback;
        paused = false;
        // Runs before the holder exists, so the label shows the full span at once and remaining is
        // already set if pause comes before the first tick.
        onTick(millis);
        holder = new CountdownHolder(this, millis);
        holder.timer.start();
    }

    /** Stops the ticking, keeping the time left; does nothing when no countdown runs. */
    public void pause() {
        if (holder != null && holder.timer.running) {
            holder.timer.cancel();
            paused = true;
        }
    }

    /** Goes on from the time left at the pause. */
    public void resume() {
        if (holder != null && paused) {
            // Counting goes on from remaining, the value of the last tick before the pause.
            paused = false;
            holder = new CountdownHolder(this, remaining);
            holder.timer.start();
        }
    }

    void onTick(long millisLeft) {
        remaining = millisLeft;
        label.setText(format.format(new Date(millisLeft)));
    }

    void onFinish() {
        onTick(0);
        callback.onFinish();
    }
}
