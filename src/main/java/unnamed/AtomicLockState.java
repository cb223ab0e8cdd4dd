/*
 * Lock state kept in an int field of each waiter and changed atomically. Acquiring swaps 0 for -1
 * and fails if the field is not 0. Releasing always writes 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class AtomicLockState extends LockStateBase {
    public final AtomicIntegerFieldUpdater stateUpdater;

    public AtomicLockState(AtomicIntegerFieldUpdater stateUpdater) {
        this.stateUpdater = stateUpdater;
    }

    @Override
    public final boolean tryAcquire(LockWaiter waiter) {
        return this.stateUpdater.compareAndSet(waiter, 0, -1);
    }

    @Override
    public final void release(LockWaiter waiter) {
        this.stateUpdater.set(waiter, 0);
    }
}
