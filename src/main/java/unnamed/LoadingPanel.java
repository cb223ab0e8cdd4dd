/*
 * Holds an activity and its window manager for a loading view. Hiding posts a task to the UI
 * thread only when a view is set, and night mode is read from the activity's configuration.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.play.core.hsdp.service.zzau;

public final class LoadingPanel {
    public final Activity activity;
    public View panelView = null;
    public final WindowManager windowManager;

    public LoadingPanel(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService("window");
    }

    public final void hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading");
        View view = this.panelView;
        if (view == null) {
            return;
        }
        zzau hideTask = new zzau(this, view);
        this.activity.runOnUiThread(hideTask);
    }

    public final boolean isNightMode() {
        // 48 masks the night bits of uiMode and 32 is the night value, so only an explicit night
        // setting returns true.
        return (this.activity.getResources().getConfiguration().uiMode & 48) == 32;
    }
}
