/*
 * Runnable that passes its stored target to one of two static methods on v1, picked by kind.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final com.ironsource.ma target;

    public ActionRunnable(final com.ironsource.ma source, final int kind) {
        this.kind = kind;
        this.target = source;
    }

    @Override
    public final void run() {
        // Kind 0 calls f; every other kind, not only 1, calls e.
        switch (kind) {
            case 0:
                com.ironsource.v1.f(target);
                break;
            default:
                com.ironsource.v1.e(target);
                break;
        }
    }
}
