package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterHelper extends AbstractQueueSynchronizer {
    public final AtomicReferenceFieldUpdater countUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;

    /**
     * Argument order is thread, next, head, state, count, which differs from the field order, so
     * callers must match it.
     */
    public AtomicUpdaterHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.headUpdater = atomicReferenceFieldUpdater3;
        this.stateUpdater = atomicReferenceFieldUpdater4;
        this.countUpdater = atomicReferenceFieldUpdater5;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetState(AbstractFutureBase abstractFutureBase, StateNode expected, StateNode update) {
        // Retries only while the field still holds the expected value, so false means another
        // value was really present.
        while (!this.stateUpdater.compareAndSet(abstractFutureBase, expected, update)) {
            if (this.stateUpdater.get(abstractFutureBase) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetField(AbstractFutureBase abstractFutureBase, Object obj, Object obj2) {
        // Same retry rule as compareAndSetState, applied through countUpdater.
        while (!this.countUpdater.compareAndSet(abstractFutureBase, obj, obj2)) {
            if (this.countUpdater.get(abstractFutureBase) != obj) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final boolean compareAndSetNode(AbstractFutureBase abstractFutureBase, WaiterNode expected, WaiterNode update) {
        // Same retry rule, applied to the head node.
        while (!this.headUpdater.compareAndSet(abstractFutureBase, expected, update)) {
            if (this.headUpdater.get(abstractFutureBase) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final void lazySetNode(WaiterNode waiterNode, WaiterNode next) {
        // An ordered store without a full fence, so other threads may see it late until a later
        // volatile write or CAS publishes it.
        this.nextUpdater.lazySet(waiterNode, next);
    }

    @Override // unnamed.AbstractQueueSynchronizer
    public final void lazySetThread(WaiterNode waiterNode, Thread thread) {
        // Also an ordered lazy store; see lazySetNode.
        this.threadUpdater.lazySet(waiterNode, thread);
    }
}
