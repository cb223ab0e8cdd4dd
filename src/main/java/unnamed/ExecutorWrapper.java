/*
 * Adapts two kinds of target to Executor: kind 0 wraps each runnable before passing it on, and any
 * other kind posts it to an Android Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorWrapper implements Executor {
    public final int kind;
    public final Object delegate;

    public ExecutorWrapper(Object delegate, int kind) { this.kind = kind; this.delegate = delegate; }

    @Override
    public final void execute(Runnable r) {
        switch (kind) {
            case 0 ->
                ((Executor) delegate).execute(new WrappedRunnable(r, 1));
            default ->
                ((Handler) ((HandlerHolder) delegate).handler).post(r);
        }
    }
}
