/*
 * Stream listener that hands each client-call event to the call's executor as a task carrying this
 * listener. Messages and headers go as MessageTask, readiness as TaskRunnable, and closure as
 * CloseTask. Every callback brackets its work with ContextTracer.begin and attach, and ends with
 * ContextTracer.marker.getClass() on both normal and failing exits. On close, a cancellation after
 * an expired deadline is turned into DEADLINE_EXCEEDED before the close task is queued.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class CallListenerImpl implements ClientStreamListener {
    public final ClientCallContext call;
    public final ViewCallback observer;
    public Status status;

    public CallListenerImpl(ClientCallContext call, ViewCallback observer) {
        this.call = call;
        // A null observer fails here with a NullPointerException carrying the message "observer".
        this.observer = Preconditions.checkNotNull(observer, "observer");
    }

    @Override
    public final void onMessage(Metadata2 meta) {
        ClientCallContext call = this.call;
        ContextTracer.begin();
        try {
            ContextTracer.attach();
            ContextTracer.check();
            call.executor.execute(new MessageTask(this, meta));
        } catch (Throwable error) {
            try {
                ContextTracer.marker.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        ContextTracer.marker.getClass();
    }

    @Override
    public final void onHeaders(StreamReader headers) {
        ClientCallContext call = this.call;
        ContextTracer.begin();
        try {
            ContextTracer.attach();
            ContextTracer.check();
            call.executor.execute(new MessageTask(this, headers));
        } catch (Throwable error) {
            try {
                ContextTracer.marker.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        ContextTracer.marker.getClass();
    }

    @Override
    public final void onReady() {
        ClientCallContext call = this.call;
        MethodType methodType = call.method.type;
        // Throws NullPointerException if the method has no type.
        methodType.getClass();
        // Unary and server-streaming calls get no readiness task; every other method type is
        // dispatched.
        if (methodType == MethodType.UNARY || methodType == MethodType.SERVER_STREAMING) {
            return;
        }
        ContextTracer.begin();
        try {
            ContextTracer.attach();
            ContextTracer.check();
            call.executor.execute(new TaskRunnable(this));
        } catch (Throwable error) {
            try {
                ContextTracer.marker.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        ContextTracer.marker.getClass();
    }

    @Override
    public final void onClose(Status status, Metadata trailers, Metadata2 meta) {
        ContextTracer.begin();
        try {
            ContextTracer.attach();
            // The trailers argument is not passed on; only status and meta reach handleClose.
            handleClose(status, meta);
        } catch (Throwable error) {
            try {
                ContextTracer.marker.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        ContextTracer.marker.getClass();
    }

    public final void handleClose(Status status, Metadata2 meta) {
        ClientCallContext call = this.call;
        Deadline deadline = call.options.deadline;
        // Fails with NullPointerException when the call has no tag.
        call.tag.getClass();
        if (deadline == null) {
            deadline = null;
        }

        // A CANCELLED status that arrives after the deadline has expired becomes DEADLINE_EXCEEDED,
        // so callers see the timeout, and the received metadata is replaced with an empty Metadata2.
        if (status.code == StatusCode.CANCELLED && deadline != null && deadline.isExpired()) {
            DeadlineInfo deadlineInfo = new DeadlineInfo(2);
            call.tracer.record(deadlineInfo);
            status = Status.DEADLINE_EXCEEDED.withDescription("ClientCall was cancelled at or after deadline. " + deadlineInfo);
            meta = new Metadata2();
        }

        ContextTracer.check();
        // The close task gets the status and meta, which may have been rewritten above.
        call.executor.execute(new CloseTask(this, status, meta));
    }
}
