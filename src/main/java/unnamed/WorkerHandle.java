/*
 * A mutable holder of an executor, a thread and a task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class WorkerHandle {
    public Executor executor;
    public Thread thread;
    public Runnable task;
}
