package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 线程本地的上下文：attach() 把它设为当前线程的上下文，detach() 恢复之前的上下文。
 */
public class Context2 {

    public static final Logger LOGGER = Logger.getLogger(Context2.class.getName());

    /** 返回当前线程的上下文，未设置时返回 ROOT */
    public static Context2 current() {
        Context2 context = (Context2) LocalContextStorage.localContext.get();
        if (context == null) {
            return ROOT;
        } else {
            return context;
        }
    }

    /**
     * 把本上下文设为当前线程的上下文
     * @return 之前的上下文，需要与 detach() 一起调用
     */
    public final Context2 attach() {
        ThreadLocal localContext = LocalContextStorage.localContext;
        Context2 current = (Context2) localContext.get();
        if (current == null) {
            current = ROOT;
        }
        // Stores this even when it is ROOT, whereas detach stores null for ROOT; current() reads
        // both as ROOT.
        localContext.set(this);
        return current;
    }

    /**
     * 恢复 attach() 之前的上下文
     * @param toDetach attach() 返回的上下文
     */
    public final void detach(final Context2 toDetach) {
        // A null argument is reported and the thread's context is left unchanged.
        if (toDetach == null) {
            MissingViewReporter.nullArgument("toAttach");
            return;
        }
        ThreadLocal localContext = LocalContextStorage.localContext;
        Context2 current = (Context2) localContext.get();
        // A mismatch is only logged; the restore below still runs, so a wrongly nested detach
        // still changes the thread's context.
        if ((current == null ? ROOT : current) != this) {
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

    /** 根上下文，在线程还没有设置上下文时使用 */
    public static final Context2 ROOT = new Context2();

}
