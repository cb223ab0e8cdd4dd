/*
 * Runs submitted commands one at a time on a delegate executor. execute wraps each command in a
 * TaskRunnable and queues it under a single lock, then starts dispatching only when nothing is
 * active. scheduleNext takes the next queued task, and tasks and active are read and changed only
 * while holding lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Executor 的装饰器，对执行有所约束，使得一次只能执行一个 Runnable
 */
public final class SerialExecutor implements Executor {

    public final Executor delegate;
    public final ArrayDeque tasks;
    public final Object lock;
    /**
     * Volatile so a read of the running task sees the latest assignment even outside the lock.
     */
    public volatile Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
        tasks = new ArrayDeque();
        lock = new Object();
    }

    public final boolean hasPending() {
        synchronized (lock) {
            return !tasks.isEmpty();
        }
    }

    public final void scheduleNext() {
        synchronized (lock) {
            // active is assigned even when poll returns null, so an empty queue clears it and the
            // next execute starts dispatching again.
            if ((active = (Runnable) tasks.poll()) != null) {
                delegate.execute(active);
            }
        }
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(new TaskRunnable(10, this, command, false));
            // If a task is already active, the new one just waits in the queue; this keeps at most
            // one task handed to the delegate at a time.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
