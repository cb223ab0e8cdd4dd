/*
 * Wraps one ProgressDialogController built in the constructor and forwards isShowing and dismiss
 * to it; show joins title and message into a single text.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;

import unnamed.ProgressDialogController;

/**
 * The older screens' progress dialog: the app's progress dialog ({@link ProgressDialogController}) with a
 * title over the message (such as "Preparing" and "Loading"). The screens build it from both
 * contexts, in either order.
 */
public class LoadingDialog {
    public final ProgressDialogController progress;

    public LoadingDialog(Context context, Activity activity) {
        this.progress = new ProgressDialogController(activity, context);
    }

    public LoadingDialog(Activity activity, Context context) {
        // Only the parameter order differs; delegating makes both build the same controller.
        this(context, activity);
    }

    /**
     * Shows title over message, or puts them in place of the ones already showing.
     */
    public void show(String title, String message) {
        // For example, "Saving" and "Loading" become the two lines "Saving\nLoading".
        progress.show(title + "\n" + message);
    }

    public boolean isShowing() {
        return progress.isShowing();
    }

    public void dismiss() {
        progress.dismiss();
    }
}
