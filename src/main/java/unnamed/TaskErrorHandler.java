/*
 * Reacts to cancellation by cancelling the held DeferredJob with the cause it derives from
 * getJob(). The exception is a reusable job whose ErrorPolicy delegate postpones the cancellation,
 * which is left untouched.
 */
package unnamed;

public final class TaskErrorHandler extends JobBase {
    public final DeferredJob job;

    public TaskErrorHandler(DeferredJob deferredJob) {
        this.job = deferredJob;
    }

    @Override
    public final void invoke(Throwable th) {
        DeferredJob deferredJob = this.job;
        Throwable cause = deferredJob.cancellationCause(getJob());
        // A reusable job whose delegate postpones the cancellation is left as it is
        if (!deferredJob.isReusable() || !((ErrorPolicy) deferredJob.delegate).postponeCancellation(cause)) {
            deferredJob.cancel(cause);
            // A reusable job stays attached after cancel; only a non-reusable job is detached.
            if (deferredJob.isReusable()) {
                return;
            }
            deferredJob.detachChild();
        }
    }

    @Override
    public final boolean isOnCancelling() {
        return true;
    }
}
