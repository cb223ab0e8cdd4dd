/*
 * Gives each task stage one atomic slot that goes from empty to a handle and ends at DISPOSED.
 * Compare-and-set keeps the outcome the same for every thread, even when threads race.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for an AtomicReference that holds the current DisposableHandle of a task stage. Once
 * disposed, the reference keeps the DISPOSED marker and every handle put in later is disposed at
 * once, so nothing scheduled after a cancel can run.
 */
public final class DisposableRefs {

    /**
     * Compared by identity, so this one instance is the only mark of a disposed slot.
     */
    public static final DisposableHandle DISPOSED = () -> {
    };

    private DisposableRefs() {
    }

    /**
     * Sets the first handle. A later one, or one arriving after disposal, is disposed instead.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean setOnce(AtomicReference ref, DisposableHandle handle) {
        if (ref.compareAndSet(null, handle)) {
            return true;
        }
        handle.dispose();
        return false;
    }

    /**
     * Swaps in a new handle without disposing the old one, unless the reference is disposed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean replace(AtomicReference ref, DisposableHandle handle) {
        // Retries when another thread changed the slot between get and compareAndSet; a null
        // handle clears the slot.
        while (true) {
            Object current = ref.get();
            if (current == DISPOSED) {
                if (handle != null) {
                    handle.dispose();
                }
                return false;
            }
            if (ref.compareAndSet(current, handle)) {
                return true;
            }
        }
    }

    /**
     * Marks the reference disposed and disposes the handle it held.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean dispose(AtomicReference ref) {
        Object current = ref.get();
        if (current != DISPOSED) {
            // The first get skips the write when the slot is already disposed. getAndSet then
            // settles any race, so only the thread that swaps out a value other than DISPOSED
            // disposes it and returns true.
            current = ref.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    ((DisposableHandle) current).dispose();
                }
                return true;
            }
        }
        return false;
    }
}
