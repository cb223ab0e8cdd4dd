/*
 * Keeps one current context per thread in LocalContextStorage's ThreadLocal, with ROOT standing in
 * for an empty slot. Callers pair the calls: attach puts this context in the slot and hands back
 * the one it replaced, and the caller later passes that value to detach to put it back. The slot
 * holds a single value per thread, so nesting works only because each caller keeps the value
 * attach returned. current() reads the slot without changing it.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A thread-local context: attach() makes it the current thread's context, detach() restores the
 * previous one.
 */
public class CallContext {

    public static final Logger LOGGER = Logger.getLogger(CallContext.class.getName());

    /** The current thread's context, or ROOT when none is set. */
    public static CallContext current() {
        // The ThreadLocal is raw, so the value is cast; null means nothing has been attached, or
        // ROOT was restored.
        CallContext context = (CallContext) LocalContextStorage.localContext.get();
        if (context == null) {
            return ROOT;
        } else {
            return context;
        }
    }

    /**
     * Makes this context the current thread's context.
     * @return the previous context, to be passed to detach()
     */
    public final CallContext attach() {
        ThreadLocal localContext = LocalContextStorage.localContext;
        CallContext current = (CallContext) localContext.get();
        if (current == null) {
            current = ROOT;
        }
        // Stores this even when it is ROOT, whereas detach stores null for ROOT; current() reads
        // both as ROOT.
        localContext.set(this);
        return current;
    }

    /**
     * Restores the context from before attach().
     * @param toDetach the context attach() returned
     */
    public final void detach(final CallContext toDetach) {
        // A null argument is reported and the thread's context is left unchanged.
        if (toDetach == null) {
            MissingViewReporter.nullArgument("toAttach");
            return;
        }
        ThreadLocal localContext = LocalContextStorage.localContext;
        CallContext current = (CallContext) localContext.get();
        // A mismatch is only logged; the restore below still runs, so a wrongly nested detach
        // still changes the thread's context.
        if ((current == null ? ROOT : current) != this) {
            // The Throwable is built only to put the caller's stack into the log entry; it is
            // never thrown.
            LocalContextStorage.logger.log(Level.SEVERE, "Context was not attached when detaching", new Throwable()
                    .fillInStackTrace());
        }

        // ROOT is kept as null. For example, after A.attach() returns ROOT, A.detach(ROOT) sets
        // the slot back to null.
        if (toDetach != ROOT) {
            localContext.set(toDetach);
        } else {
            localContext.set(null);
        }
    }

    /** The root context, used while a thread has no context set. */
    public static final CallContext ROOT = new CallContext();

}
