/*
 * Runs a single fixed action on an `l6` target, chosen by an integer opcode. Opcodes 0 to 4 each
 * pick their own static `l6` method. Any other value, including negative ones, goes to `l6.J`.
 */
package unnamed;

import com.ironsource.l6;

public final class DispatchRunnable implements Runnable
{
    /**
     * The opcode is fixed at construction, so each instance always makes the same call whenever it
     * runs.
     */
    public final int opcode;
    public final l6 target;
    
    public DispatchRunnable(l6 target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }
    
    @Override
    public final void run() {
        final int opcode = this.opcode;
        final l6 target = this.target;
        switch (opcode) {
            case 0: {
                l6.I(target);
                return;
            }
            case 1: {
                l6.N(target);
                return;
            }
            case 2: {
                l6.K(target);
                return;
            }
            case 3: {
                l6.L(target);
                return;
            }
            case 4: {
                l6.M(target);
                return;
            }
            default: {
                l6.J(target);
                return;
            }
        }
    }
}
