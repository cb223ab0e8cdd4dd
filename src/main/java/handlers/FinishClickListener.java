/*
 * Works for any Activity: a click calls finish on the one passed in, whatever view the listener is
 * attached to.
 */
package handlers;

import android.app.Activity;
import android.view.View;

/**
 * A back button (tag 1): closes its screen.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int tag;

    public FinishClickListener(Activity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
