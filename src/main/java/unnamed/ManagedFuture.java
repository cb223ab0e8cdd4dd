/*
 * Future that completes only once: each setter tries to swap the value from null to its result
 * with one compare-and-set. Only a setter that wins the swap calls complete. Null results are
 * stored as a sentinel, and exceptions are wrapped in Failure.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ManagedFuture extends AbstractFutureBase {
    public final boolean setValue(Object value) {
        if (value == null) {
            value = AbstractFutureBase.NULL_VALUE;
        }
        if (!AbstractFutureBase.ATOMIC_HELPER.compareAndSet(this, null, value)) {
            return false;
        }
        AbstractFutureBase.complete(this);
        return true;
    }

    public final boolean setException(Throwable exception) {
        Failure failure = new Failure(exception);
        if (!AbstractFutureBase.ATOMIC_HELPER.compareAndSet(this, null, failure)) {
            return false;
        }
        AbstractFutureBase.complete(this);
        return true;
    }

    /**
     * getClass throws on a null future. If no value is set yet, a done future's value is copied at
     * once. Otherwise a listener is installed as the pending value and registered with a direct
     * executor. If registering fails, the listener is swapped for a Failure, or for the shared
     * fallback if even that can't be built. If this future holds a cancellation, the given future
     * is cancelled with its flag. Returns true only when this call set or linked the result.
     */
    public final boolean setFuture(ListenableFuture future) {
        future.getClass();
        Object value = this.value;
        if (value == null) {
            if (future.isDone()) {
                Object doneValue = AbstractFutureBase.getDoneValue(future);
                if (!AbstractFutureBase.ATOMIC_HELPER.compareAndSet(this, null, doneValue)) {
                    return false;
                }
                AbstractFutureBase.complete(this);
                return true;
            }
            SetFutureListener setFutureListener = new SetFutureListener(this, future);
            if (AbstractFutureBase.ATOMIC_HELPER.compareAndSet(this, null, setFutureListener)) {
                try {
                    future.addListener(setFutureListener, DirectExecutor.INSTANCE);
                } catch (Throwable th) {
                    Failure failure = Failure.FALLBACK;
                    try {
                        failure = new Failure(th);
                    } catch (Throwable unused) {
                    }
                    AbstractFutureBase.ATOMIC_HELPER.compareAndSet(this, setFutureListener, failure);
                }
                return true;
            }
            value = this.value;
        }
        if (value instanceof CancelledFuture) {
            future.cancel(((CancelledFuture) value).cause);
        }
        return false;
    }
}
