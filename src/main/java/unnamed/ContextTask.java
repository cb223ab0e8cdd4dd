/*
 * Runs one of three jobs inside the execution context given to ScopedRunnable, chosen by which
 * constructor set kind. Kind 0 tells a call listener it is ready, 1 resumes a deferred call, and
 * any other value drains a task queue in batches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ContextTask extends ScopedRunnable {
    public final int kind;
    public final Object payload;

    public ContextTask(CallListenerAdapter listener) {
        super(listener.call.context, 2);
        this.kind = 0;
        this.payload = listener;
    }

    public ContextTask(DeferredCall target, ExecutionContext context) {
        super(context, 2);
        this.kind = 1;
        this.payload = target;
    }

    public ContextTask(ContextualCall channel, TaskQueue queue) {
        super(channel.context, 2);
        this.kind = 2;
        this.payload = queue;
    }

    @Override
    public final void runInScope() {
        switch (this.kind) {
            case 0: {
                CallListenerAdapter adapter = (CallListenerAdapter) this.payload;
                Tracing.startTask();
                try {
                    Tracing.linkIn();
                    // fails fast when no tracing implementation is set
                    Tracing.impl.getClass();
                    // onReady runs only while no status is recorded. If it throws, the UNKNOWN
                    // status is stored, which blocks any later onReady call, and the call's stream
                    // is cancelled with that status.
                    if (adapter.status == null) {
                        try {
                            adapter.listener.onReady();
                        } catch (Throwable th) {
                            CallStatus status = adapter.status = CallStatus.UNKNOWN.withCause(th).withDescription("Failed to call onReady.");
                            adapter.call.stream.cancel(status);
                        }
                    }
                } catch (Throwable th) {
                    // The original failure is rethrown, and any error from the closing check is
                    // attached to it as suppressed rather than replacing it.
                    try {
                        Tracing.impl.getClass();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
                Tracing.impl.getClass();
                return;
            }
            case 1:
                ((DeferredCall) this.payload).proceed();
                return;
            default: {
                TaskQueue queue = (TaskQueue) this.payload;
                List<Runnable> spare = new ArrayList<>();
                // Under the lock, the pending list is swapped for an empty spare, and the batch
                // then runs outside the lock, so tasks can enqueue more work while it runs. The
                // cleared batch becomes the next spare, so two lists alternate.
                while (true) {
                    List<Runnable> batch;
                    synchronized (queue) {
                        // An empty list at swap time ends the drain. pending becomes null and
                        // drained is set, both while the lock is held.
                        if (queue.pending.isEmpty()) {
                            queue.pending = null;
                            queue.drained = true;
                            return;
                        }
                        batch = queue.pending;
                        queue.pending = spare;
                    }
                    for (Runnable runnable : batch) {
                        runnable.run();
                    }
                    batch.clear();
                    spare = batch;
                }
            }
        }
    }
}
