/*
 * Sets the callback contract for TaskBuilder's tasks. Only onSuccess and onError must be written;
 * the other two do nothing by default.
 */
package unnamed;

/**
 * Receives the outcome of a task that TaskBuilder runs: one value or one error, delivered on the
 * builder's result scheduler.
 */
public interface ResultObserver {

    /**
     * Called once before any result, with the handle that stops the delivery. Most observers
     * have no use for it.
     */
    default void onSubscribe(DisposableHandle handle) {
    }

    /**
     * value is untyped; each observer casts it to what its own task produces.
     */
    void onSuccess(Object value);

    void onError(Throwable error);

    /**
     * Called instead of onSuccess when the task ends without a value.
     */
    default void onComplete() {
    }
}
