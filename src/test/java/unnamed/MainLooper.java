/*
 * Static helpers that let tests drive Robolectric's paused main looper. idle runs only the tasks
 * already due. waitFor polls a condition, sleeping 20 ms of wall time and then moving the looper
 * clock on by the same 20 ms, so background threads can finish and posted delays fire.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' shared wait: runs the main looper while background work (threads, ffmpeg) goes on.
 */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds, its clock going on as fast as real time, so posted
     * delays pass too; fails after 60 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            // Checked only while the condition is false, so a condition already true at entry
            // returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
