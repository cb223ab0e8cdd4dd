/*
 * Holds two process-wide TaskScheduler singletons. io runs work on a cached pool that makes
 * threads on demand and reuses idle ones. mainThread posts each job to the main Looper's queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The two schedulers the screens run their tasks on: io for file, FFmpeg and segmentation work,
 * mainThread for the results that touch views.
 */
public final class Schedulers {

    /**
     * Daemon threads, so a pending task never keeps the process alive.
     */
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(run -> {
        // Every pool thread has the same name, "io", which is what a thread dump shows for them.
        Thread thread = new Thread(run, "io");
        thread.setDaemon(true);
        return thread;
    });

    private static final TaskScheduler IO = new TaskScheduler(IO_POOL);

    /**
     * The Handler is made per post, so it always belongs to the current main Looper.
     */
    private static final TaskScheduler MAIN =
            new TaskScheduler(run -> new Handler(Looper.getMainLooper()).post(run));

    private Schedulers() {
    }

    public static TaskScheduler io() {
        return IO;
    }

    public static TaskScheduler mainThread() {
        return MAIN;
    }
}
