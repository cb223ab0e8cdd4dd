/*
 * Continuation that, when resumed, stores the result, sets the sign bit of state and re-enters
 * target.execute with null and itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public final SuspendingCall target;
    public int state;
    public Object result;
    public SuspendingCall function;

    public SuspendContinuation(final SuspendingCall function, final ContinuationBase completion) {
        super(completion);
        this.target = function;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // ORing Integer.MIN_VALUE sets only the top bit and leaves the lower bits of state
        // unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.target.execute(null, this);
    }
}
