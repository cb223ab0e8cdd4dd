/*
 * Wraps an Executor so that each scheduled Runnable comes with a handle that can stop it before it
 * starts.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs work on one executor: a background pool or the main thread (see Schedulers).
 */
public final class TaskScheduler {
    public final Executor executor;

    public TaskScheduler(Executor executor) {
        this.executor = executor;
    }

    /**
     * Queues run. Disposing the returned handle before the executor gets to it keeps it from
     * running.
     */
    public DisposableHandle schedule(Runnable run) {
        // Each call gets its own flag, shared only by the queued wrapper and the returned handle.
        // Disposing after the run has begun does not stop it.
        AtomicBoolean disposed = new AtomicBoolean();
        executor.execute(() -> {
            if (!disposed.get()) {
                run.run();
            }
        });
        return () -> disposed.set(true);
    }
}
