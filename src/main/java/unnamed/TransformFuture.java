package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Adapts a listenable future through a Function; the work is left to AbstractFutureTask.
 */
public final class TransformFuture extends AbstractFutureTask {
    @Override // unnamed.AbstractFutureTask
    public final Object applyFunction(Object obj, Throwable th) {
        // obj must be a Function, otherwise the cast throws ClassCastException.
        return ((Function) obj).apply(th);
    }

    @Override // unnamed.AbstractFutureTask
    public final void setValue(Object obj) {
        set(obj);
    }

    public TransformFuture(ListenableFuture listenableFuture, Class cls, Object obj) {
        super(listenableFuture, cls, obj);
    }
}
