/*
 * Counts down from the number of futures as children report done. Only the call that reaches zero
 * can cancel the futures.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cancels the futures once the last one is done, if cancelling is enabled.
 */
public final class FutureCanceller {
    public final AtomicInteger remaining;

    /**
     * False by default, so nothing is cancelled unless a caller sets this before the last child
     * reports.
     */
    public boolean cancelOnFailure = false;

    public boolean mayInterrupt = true;

    public final ListenableFuture[] futures;

    public volatile int status = 0;


    public FutureCanceller(ListenableFuture[] futures) {
        this.futures = futures;
        remaining = new AtomicInteger(futures.length);
    }

    public final void onChildDone() {
        // decrementAndGet lets exactly one call see zero, even across threads. With three futures
        // the third call runs the loop; any further calls go below zero and do nothing.
        if (remaining.decrementAndGet() == 0 && cancelOnFailure) {
            for (Future next : futures) {
                if (next != null) {
                    next.cancel(mayInterrupt);
                }
            }
        }
    }
}
