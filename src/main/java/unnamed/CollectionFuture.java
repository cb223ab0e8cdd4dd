/*
 * Aggregates a collection of futures only to learn when all have finished, then hands control to a
 * CombinedTask. Guava's AggregateFuture drives the callbacks; the task field must be set before
 * completion for any work to run.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableCollection;
import com.google.common.util.concurrent.AggregateFuture;

import java.util.concurrent.RejectedExecutionException;

public final class CollectionFuture extends AggregateFuture {
    public CombinedTask task;

    public CollectionFuture(ImmutableCollection futures, boolean allMustSucceed, boolean collectsValues) {
        super(futures, allMustSucceed, collectsValues);
    }

    @Override
    public final void collectOneValue(int index, Object newValue) {
    }

    @Override
    public final void handleAllCompleted() {
        CombinedTask localTask = task;
        if (localTask != null) {
            try {
                // If the executor refuses the task, the failure goes to the task's future.
                localTask.executor.execute(localTask);
            } catch (RejectedExecutionException e) {
                localTask.future.setException(e);
            }
        }
    }

    @Override
    public final void releaseResources(ReleaseReason reason) {
        Preconditions.checkNotNull(reason);
        // Input futures are always released, but the task is kept unless the output future itself
        // is done.
        futures = null;
        if (reason == ReleaseReason.OUTPUT_FUTURE_DONE) {
            task = null;
        }
    }

    @Override
    public final void interruptTask() {
        StoppableTask localTask = task;
        if (localTask != null) {
            localTask.interrupt();
        }
    }
}
