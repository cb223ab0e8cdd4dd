/*
 * Performs one of several single-argument functions chosen by opcode. Opcode 0 formats an element
 * for a collection's text form. Opcode 1 completes a ContinuationHolder with null. Opcode 2
 * invokes a stored Invokable. Any other opcode passes the target and input to a static method of
 * an ironSource controller class.
 */
package unnamed;

import com.ironsource.C8;

public final class FunctionDispatcher implements Transform {
    public final int opcode;
    public final Object argument;

    public final Object invoke(Object input) {
        int op = this.opcode;
        Object target = this.argument;
        switch (op) {
            case 0:
                // Identity comparison: the collection itself prints as a placeholder, so
                // formatting a collection that contains itself does not recurse without end.
                return input == (BaseCollection)target ? "(this Collection)" : String.valueOf(input);
            case 1:
                ContinuationHolder holder = (ContinuationHolder)target;
                Throwable cause = (Throwable)input;
                // The throwable passed as input is not used; the holder is always completed with
                // null.
                holder.complete(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                Invokable invokable = (Invokable)target;
                return invokable.invoke();
            default:
                return com.ironsource.sdk.controller.v.c((com.ironsource.sdk.controller.v)target, (C8)input);
        }
    }

    /**
     * Always sets opcode 1, so the argument is the holder that case 1 expects.
     */
    public FunctionDispatcher(ContinuationHolder holder, ContinuationArg continuationArg) {
        this.opcode = 1;
        this.argument = holder;
    }

    public FunctionDispatcher(Object argument, int opcode) {
        this.opcode = opcode;
        this.argument = argument;
    }
}
