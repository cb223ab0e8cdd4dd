/*
 * Counts up a recording's length on a shared background thread and posts its mm:ss text to the
 * screen's TextView. The screen must set activity and display before start(), because every tick
 * uses both. start resumes from elapsedMillis, so a pause keeps the count. Stopping is left to the
 * screen: it cancels timerFuture and clears running.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The recording timer of the camera screens: while running it counts elapsedMillis up and shows
 * it as mm:ss in display once a second. The screens stop it themselves (cancel timerFuture, clear
 * running) and move the count to savedElapsedMillis when a recording ends.
 */
public final class ChronometerState {
    /** One thread serves every timer: a tick only updates a count and posts a text. */
    private static final ScheduledExecutorService TICKER = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread thread = new Thread(run, "RecordTimer");
        // Daemon, so an idle timer thread never keeps the process alive.
        thread.setDaemon(true);
        return thread;
    });

    public Activity activity;
    public TextView display;
    public volatile boolean running;
    public ScheduledFuture<?> timerFuture;
    /** The time recorded so far; kept while paused, so start() goes on from it. */
    public volatile long elapsedMillis;
    /** The length of the last finished recording. */
    public volatile long savedElapsedMillis;

    /**
     * Starts counting from elapsedMillis. Does nothing while already running.
     */
    public void start() {
        if (running) {
            return;
        }
        // The flag is set before scheduling, so a second start() returns early instead of adding a
        // second repeating tick.
        running = true;
        // The count is taken from the clock rather than summed per tick, so a late tick does not
        // lose time.
        final long base = SystemClock.elapsedRealtime() - elapsedMillis;
        // The first tick comes one second after start, so until then the display keeps whatever
        // text it had.
        timerFuture = TICKER.scheduleAtFixedRate(() -> {
            // A tick already under way when the timer is stopped must not undo the reset count.
            if (!running) {
                return;
            }
            elapsedMillis = SystemClock.elapsedRealtime() - base;
            // Minutes and seconds come from whole seconds. For example, 125400 ms gives 125 s,
            // shown as 02:05.
            long seconds = elapsedMillis / 1000L;
            String text = String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
            // TextView must only be touched on the main thread, so the text is posted there.
            activity.runOnUiThread(() -> display.setText(text));
        }, 1000L, 1000L, TimeUnit.MILLISECONDS);
    }
}
