/*
 * Sits between running work and its ResultObserver and makes delivery happen at most once and only
 * if not cancelled. The cancelled flag and the done flag together decide whether a result gets
 * through. cancel also disposes the downstream when it supports that.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One run of a TaskBuilder task. The work reports its result through onSuccess or onError; the
 * screen that started it keeps it to cancel, and long work checks cancelled to stop early.
 */
public final class CancellableTask implements DisposableHandle {
    public final ResultObserver downstream;
    /**
     * Volatile, so a cancel made on the screen's thread is seen by the worker thread that checks
     * it.
     */
    public volatile boolean cancelled;
    /**
     * The compare-and-set lets exactly one of several racing onSuccess or onError calls through.
     */
    private final AtomicBoolean done = new AtomicBoolean();

    public CancellableTask(ResultObserver downstream) {
        this.downstream = downstream;
    }

    /**
     * Only the first result counts, and none is passed on after a cancel.
     */
    public void onSuccess(Object value) {
        if (!cancelled && done.compareAndSet(false, true)) {
            downstream.onSuccess(value);
        }
    }

    public void onError(Throwable error) {
        if (!cancelled && done.compareAndSet(false, true)) {
            downstream.onError(error);
        }
    }

    /**
     * Behaves the same as onError, so a second failure or a failure after a cancel is dropped too.
     */
    public void fail(Throwable error) {
        onError(error);
    }

    /**
     * Also drops a result already queued for delivery.
     */
    public void cancel() {
        // A repeated cancel returns here, so the downstream is disposed at most once.
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (downstream instanceof DisposableHandle) {
            ((DisposableHandle) downstream).dispose();
        }
    }

    @Override
    public void dispose() {
        cancel();
    }
}
