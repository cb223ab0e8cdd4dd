/*
 * Constraint controller for work specs whose required network type is 5. It decides from a
 * NetworkState value whether such work is held back.
 */
package unnamed;

import android.os.Build;

public final class NetworkMeteredController extends ConstraintController {
    public static final String TAG = Logger2.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == 5;
    }

    @Override
    public final boolean isConstrained(Object value) {
        NetworkState networkState = (NetworkState) value;
        // Below API 26 only the connection counts: a disconnected network constrains the work and
        // a connected one does not.
        if (Build.VERSION.SDK_INT < 26) {
            Logger2.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
            return !networkState.isConnected;
        }
        // From API 26 the work is unconstrained only on a network that is both connected and
        // metered. For example, connected but unmetered returns true.
        return (networkState.isConnected && networkState.isMetered) ? false : true;
    }
}
