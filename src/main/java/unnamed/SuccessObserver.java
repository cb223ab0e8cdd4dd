/*
 * Moves a single-result signal onto a TaskScheduler. onSuccess, onError and onComplete store any
 * payload and schedule this object, and run later forwards it downstream. The inherited reference
 * holds the upstream handle first, set once, and then each scheduled task through replace, so
 * dispose acts on whichever one is current.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SuccessObserver extends AtomicReference implements ResultObserver, DisposableHandle, Runnable {
    public final ResultObserver downstream;
    public final TaskScheduler scheduler;
    public Object value;
    public Throwable error;

    public SuccessObserver(ResultObserver downstream, TaskScheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public final void onSubscribe(DisposableHandle handle) {
        // Downstream receives this object rather than the upstream handle, and only when setOnce
        // accepts the handle.
        if (DisposableRefs.setOnce(this, handle)) {
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void dispose() {
        DisposableRefs.dispose(this);
    }

    @Override
    public final void onComplete() {
        DisposableRefs.replace(this, scheduler.schedule(this));
    }

    @Override
    public final void onError(Throwable throwable) {
        error = throwable;
        DisposableRefs.replace(this, scheduler.schedule(this));
    }

    @Override
    public final void onSuccess(Object result) {
        value = result;
        DisposableRefs.replace(this, scheduler.schedule(this));
    }

    @Override
    public final void run() {
        // An error wins over a value. With neither stored, run signals onComplete, so a null
        // success value is delivered as completion.
        Throwable failure = error;
        if (failure != null) {
            error = null;
            downstream.onError(failure);
        } else {
            Object result = value;
            if (result != null) {
                // Cleared before forwarding, so this object no longer holds the result.
                value = null;
                downstream.onSuccess(result);
                return;
            }
            downstream.onComplete();
        }
    }
}
