/*
 * A one-method job contract: subscribe receives the task it must complete.
 */
package unnamed;

/**
 * Work that TaskBuilder runs on its work scheduler. It reports exactly once through the task:
 * onSuccess with its result or onError with what went wrong.
 */
public interface ImageTask {

    void subscribe(CancellableTask task);
}
