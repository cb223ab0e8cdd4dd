package dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;

import unnamed.AppDialog;

/**
 * The older screens' progress dialog: a spinning bar with a title and a message (such as
 * "Preparing" and "Loading") while work runs, which the user cannot dismiss. The screens build
 * it from both contexts, in either order.
 */
public class LoadingDialog {
    public final Activity activity;
    public final Context context;
    public AppDialog dialog;
    private TextView messageText;

    public LoadingDialog(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
    }

    public LoadingDialog(Activity activity, Context context) {
        this(context, activity);
    }

    /**
     * Shows title over message, or puts them in place of the ones already showing.
     */
    public void show(String title, String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            View root = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
            messageText = root.findViewById(R.id.progressMessage);
            dialog = new AppDialog(activity, root);
            dialog.setCancelable(false);
        }
        messageText.setText(title + "\n" + message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
