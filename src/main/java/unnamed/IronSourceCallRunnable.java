/*
 * Packs a target and an action number into a Runnable, so that one of cb's static calls can be
 * posted for later. The choice is fixed at construction, and each run repeats it.
 */
package unnamed;

import com.ironsource.cb;

/**
 * Runs one of four static calls on target, chosen by action.
 */
public final class IronSourceCallRunnable implements Runnable {

    public final int action;
    public final cb target;

    public IronSourceCallRunnable(cb target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Values 0, 1 and 2 pick their own call; any other value, including negatives, falls to
        // cb.i.
        switch (action) {
            case 0:
                cb.h(target);
                return;
            case 1:
                cb.k(target);
                return;
            case 2:
                cb.l(target);
                return;
            default:
                cb.i(target);
        }
    }
}
