/*
 * Guava AbstractService that forwards start, stop and toString to a wrapped service, chosen by
 * kind. A kind of 0 treats it as an AbstractExecutionThreadService, and any other value as an
 * AbstractIdleService.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.common.util.concurrent.AbstractService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Service;

public final class ServiceDelegate extends AbstractService {
    public final Service delegate;
    /**
     * Must match the delegate's real type, or the casts in each method throw ClassCastException.
     */
    public final int kind;

    public ServiceDelegate(Service delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void doStart() {
        int i = this.kind;
        Service delegate = this.delegate;

        switch (i) {
            case 0:
                AbstractExecutionThreadService execService = (AbstractExecutionThreadService) delegate;
                // Runs a TaskDispatcher on the delegate's executor, with thread names supplied by
                // a ThreadNameSupplier.
                MoreExecutors.renamingDecorator(execService.executor(), new ThreadNameSupplier(this, 0))
                        .execute(new TaskDispatcher(this, 0));
                return;
            default:
                AbstractIdleService idleService = (AbstractIdleService) delegate;
                // For idle services, start and stop both queue a LifecycleTask on the renamed
                // executor, with flag 1 for start and 0 for stop.
                MoreExecutors.renamingDecorator(idleService.executor(), idleService.threadNameSupplier)
                        .execute(new LifecycleTask(this, 1));
        }
    }

    @Override
    public final void doStop() {
        int i = this.kind;
        Service delegate = this.delegate;

        switch (i) {
            case 0:
                ((AbstractExecutionThreadService) delegate).triggerShutdown();
                return;
            default:
                AbstractIdleService idleService = (AbstractIdleService) delegate;
                MoreExecutors.renamingDecorator(idleService.executor(), idleService.threadNameSupplier)
                        .execute(new LifecycleTask(this, 0));
        }
    }

    @Override
    public final String toString() {
        int i = this.kind;
        Service delegate = this.delegate;
        switch (i) {
            case 0:
                // toString reports the delegate's own description.
                return ((AbstractExecutionThreadService) delegate).toString();
            default:
                return ((AbstractIdleService) delegate).toString();
        }
    }
}
