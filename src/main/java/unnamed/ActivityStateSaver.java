/*
 * Prepares AppCompat when the activity's context becomes available: it gets the activity's
 * delegate, calls `a("androidx:appcompat")` on the saved-state registry, then runs the delegate's
 * `onCreate`.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityStateSaver implements ActivityContextListener
{
    public final AppCompatActivity activity;
    
    public ActivityStateSaver(final AppCompatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onContextAvailable(final ComponentActivity componentActivity) {
        final CompatDelegate delegate = activity.getDelegate();
        // The view factory is installed before the delegate's `onCreate`, so both steps run on
        // that same delegate in a fixed order.
        delegate.installViewFactory();
        activity.getSavedStateRegistry().a("androidx:appcompat");
        delegate.onCreate();
    }
}
