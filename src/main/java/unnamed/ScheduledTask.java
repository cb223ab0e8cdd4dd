/*
 * A Runnable that either dispatches a payload and a flag through its host's handler, or hands one
 * event to a registry, depending on which constructor built it.
 */
package unnamed;

public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object target;
    public boolean done;
    public final Object owner;

    public ScheduledTask(TaskHost host, TaskPayload delta, boolean isAxisChangeEvent) {
        this.kind = 0;
        this.owner = host;
        this.target = delta;
        this.done = isAxisChangeEvent;
    }

    public ScheduledTask(EventRegistry registry, RegistryEvent nfo) {
        this.kind = 1;
        // getClass throws NullPointerException here when either argument is null, so run never
        // sees a null target or owner for kind 1.
        registry.getClass();
        nfo.getClass();
        this.target = registry;
        this.owner = nfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // the event is handed to the registry only once
                if (!this.done) {
                    ((EventRegistry) target).handleEvent((RegistryEvent) owner);
                    this.done = true;
                }
                return;
            default:
                ((TaskHost) owner).handler.dispatch((TaskPayload) target, done);
        }
    }
}
