/*
 * Ties a TaskScheduler and an InvokableFunction to the fixed default Transform. Beside these
 * per-instance fields sit a set and a lock that every instance shares.
 */
package unnamed;

import java.util.LinkedHashSet;

// Holds a default configuration, a listener and a scheduler.
public final class SessionHolder {

    // Always set to TransformDefaults.DEFAULT
    public final Transform defaultConfig;

    public final InvokableFunction listener;

    public final TaskScheduler scheduler;

    // Process-wide shared set
    public static final LinkedHashSet activeSessions = new LinkedHashSet();

    // Process-wide shared lock object
    public static final Object sessionLock = new Object();

    /**
     * Only the scheduler and listener vary between instances, and both are stored exactly as
     * given, without null checks.
     */
    public SessionHolder(TaskScheduler scheduler, InvokableFunction listener) {

        // Read into a local and then assigned, so every instance refers to the same default
        // object.
        Transform defaultConfig = TransformDefaults.DEFAULT;

        this.scheduler = scheduler;
        this.defaultConfig = defaultConfig;
        this.listener = listener;
    }

}
