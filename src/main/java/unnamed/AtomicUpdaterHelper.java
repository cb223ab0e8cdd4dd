/*
 * Implements the synchronizer's low-level field writes with five AtomicReferenceFieldUpdater
 * instances supplied by the caller, and holds no other state. Three compare-and-set methods act on
 * a future's state, head and count fields, and two lazySet methods write a waiter node's next link
 * and thread. The updaters are raw types, so each must target the class and field type of the
 * objects later passed in, or its calls throw ClassCastException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterHelper extends AbstractQueueSynchronizer {
    public final AtomicReferenceFieldUpdater countUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;

    /**
     * The parameters come in a different order from the field declarations, so callers must pass
     * the thread, next, head, state and count updaters in that sequence.
     */
    public AtomicUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater countUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.countUpdater = countUpdater;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetState(AbstractFutureBase future, StateNode expected, StateNode update) {
        // A failed compare-and-set is retried while a fresh read still shows the expected
        // reference, so false comes back only after a different reference has been seen; both
        // checks compare by identity.
        while (!this.stateUpdater.compareAndSet(future, expected, update)) {
            if (this.stateUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetField(AbstractFutureBase future, Object expected, Object update) {
        while (!this.countUpdater.compareAndSet(future, expected, update)) {
            if (this.countUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetNode(AbstractFutureBase future, WaiterNode expected, WaiterNode update) {
        while (!this.headUpdater.compareAndSet(future, expected, update)) {
            if (this.headUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final void lazySetNode(WaiterNode waiterNode, WaiterNode next) {
        this.nextUpdater.lazySet(waiterNode, next);
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final void lazySetThread(WaiterNode waiterNode, Thread thread) {
        this.threadUpdater.lazySet(waiterNode, thread);
    }
}
