package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Holds a screen's progress dialog with the contexts it is built from; the dialog stays null
 * until one is shown.
 */
public final class ProgressDialogs {
    public Context context;
    public Activity activity;
    public Dialog dialog;
}
