/*
 * A plain holder pairing a tips dialog with the Context and Activity it is made from. Only the
 * dialog field changes after construction.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Holds the cut-out camera's one-off tips dialog (DelayedTask 1) with the contexts it is built
 * from, so the screen can dismiss it when it goes; dialog stays null until it is shown.
 */
public final class TipsDialogHolder {
    public final Context context;
    public final Activity activity;
    public Dialog dialog;

    public TipsDialogHolder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
