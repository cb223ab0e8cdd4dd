package unnamed;

import java.util.ArrayList;

/**
 * A {@link ConstraintController} keeps track of a given constraint for a set of work items and
 * reports to a {@link ConstraintsWatcher} whether the constraint is met.
 */
public abstract class ConstraintController {

    public Object state;
    public ConstraintsWatcher callback;
    public final ArrayList workSpecIds = new ArrayList<>();
    public final ConstraintTracker tracker;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Replaces the tracked work items and starts or stops tracking the constraint.
     *
     * @param iterable The work items to check.
     */
    public final void replace(Iterable iterable) {
        // The list is rebuilt from scratch on each call, keeping only matching items.
        workSpecIds.clear();
        for (WorkItem workSpec : (Iterable<WorkItem>) iterable) {
            if (matches(workSpec)) {
                workSpecIds.add(workSpec.id);
            }
        }
        boolean empty = workSpecIds.isEmpty();
        ConstraintTracker tracker = this.tracker;
        // With nothing left to track, this controller stops listening.
        if (empty) {
            tracker.removeListener(this);
        } else {
            synchronized (tracker.lock) {
                // add returns false for an already registered controller. The first listener
                // starts the tracker with its initial state.
                if (tracker.listeners.add(this)) {
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        WorkLogger.get().debug(ConstraintTracker.TAG, String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
                        tracker.startTracking();
                    }
                    Object current = state = tracker.currentState;
                    notifyListener(this.callback, current);
                }
            }
        }
        // Runs on every call. In the empty case notifyListener returns without reporting.
        notifyListener(callback, state);
    }

    /**
     * Does nothing with no ids or no listener. A null or constraining state reports all ids as not
     * met.
     */
    public final void notifyListener(ConstraintsWatcher listener, Object state) {
        if (!workSpecIds.isEmpty() && listener != null) {
            if (state != null && !isConstrained(state)) {
                ArrayList ids = this.workSpecIds;
                synchronized (listener.lock) {
                    ArrayList metIds = new ArrayList<>();
                    int size = ids.size();
                    int i = 0;
                    while (i < size) {
                        Object item = ids.get(i);
                        i++;
                        String id = (String) item;
                        if (listener.areAllConstraintsMet(id)) {
                            WorkLogger.get().debug(ConstraintsWatcher.TAG, "Constraints met for " + id);
                            metIds.add(id);
                        }
                    }
                    ConstraintsCallback constraintsCallback = listener.callback;
                    if (constraintsCallback != null) {
                        // The list passed here may be empty when no id has all constraints met.
                        constraintsCallback.onAllConstraintsMet(metIds);
                    }
                }
                return;
            }
            listener.onConstraintNotMet(workSpecIds);
        }
    }

    /**
     * @return {@code true} if a {@link WorkItem} should be tracked.
     */
    public abstract boolean matches(WorkItem workSpec);

    /**
     * @return {@code true} if the given state keeps the constraint from being met.
     */
    public abstract boolean isConstrained(Object state);
}
