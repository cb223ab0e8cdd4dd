/*
 * Concrete AbstractFutureTask that applies a given Function to a Throwable and completes itself
 * through set with the result. Its constructor forwards the input future, a class and an object to
 * the base unchanged.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.ListenableFuture;

public final class TransformFuture extends AbstractFutureTask {
    @Override // unnamed.AbstractFutureTask
    public final Object applyFunction(Object function, Throwable error) {
        // function must be a Function, otherwise the cast throws ClassCastException.
        return ((Function) function).apply(error);
    }

    @Override // unnamed.AbstractFutureTask
    public final void setValue(Object value) {
        set(value);
    }

    public TransformFuture(ListenableFuture listenableFuture, Class cls, Object obj) {
        super(listenableFuture, cls, obj);
    }
}
