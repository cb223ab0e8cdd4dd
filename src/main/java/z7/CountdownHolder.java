/*
 * Wraps a Ticker that posts itself on the main looper to count a fixed span down. It keeps an end
 * time on the uptime clock, reports the time left to RecordingController's onTick at most a second
 * apart, then calls onFinish once.
 */
package z7;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** One run of the recording countdown: the timer, which ticks the controller about once a second. */
public class CountdownHolder {
    public final Ticker timer;

    public CountdownHolder(RecordingController controller, long millis) {
        timer = new Ticker(controller, millis);
    }

    /** Counts down on the main thread; once cancelled it neither ticks nor finishes. */
    public static class Ticker implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final RecordingController controller;
        private final long millis;
        private long end;
        public boolean running;

        Ticker(RecordingController controller, long millis) {
            this.controller = controller;
            this.millis = millis;
        }

        public void start() {
            running = true;
            end = SystemClock.uptimeMillis() + millis;
            handler.postDelayed(this, Math.min(1000L, millis));
        }

        public void cancel() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Time left comes from the end time, not from counting posts, so late posts don't add
            // up. For 2500 ms the ticks report about 1500 and 500, and the post after that
            // finishes.
            long left = end - SystemClock.uptimeMillis();
            if (left <= 0) {
                running = false;
                controller.onFinish();
            } else {
                controller.onTick(left);
                handler.postDelayed(this, Math.min(1000L, left));
            }
        }
    }
}
