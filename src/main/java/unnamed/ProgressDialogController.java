/*
 * The dialog is built on the first show and reused afterwards; later show calls only swap the text
 * and show the dialog if it is hidden. messageText, holder and dialog are set together and stay
 * null until then, so dismiss and hide can be called before any show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.R;

/**
 * The progress dialog of a screen: a spinning bar with a message (such as "Preparing…") while
 * work runs, which the user cannot dismiss. Its views are kept in holder, so a task can change
 * the message while it shows.
 */
public final class ProgressDialogController {
    public final Activity activity;
    public final Context context;
    public AppDialog dialog;
    public AdViewHolder holder;
    private TextView messageText;

    public ProgressDialogController(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Shows message, or puts it in place of the message already showing.
     */
    public void show(int message) {
        // The string is resolved before the finishing check, so the id must exist even when
        // nothing ends up shown.
        show(context.getString(message));
    }

    /**
     * Shows a message given as text (the older screens' title and message).
     */
    public void show(CharSequence message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            View root = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
            messageText = root.findViewById(R.id.progressMessage);
            holder = new AdViewHolder((RelativeLayout) root, (LinearLayout) root.findViewById(R.id.progressContent),
                    (LinearProgressIndicator) root.findViewById(R.id.progressIndicator), messageText);
            dialog = new AppDialog(activity, root);
            // Back presses and outside taps cannot close it, so only dismiss or hide ends it.
            dialog.setCancelable(false);
        }
        messageText.setText(message);
        // Skips show when the dialog is already visible, so repeated messages only change the
        // text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showMessage(int message) {
        show(message);
    }

    public boolean isShowing() {
        // False before the first show, since dialog stays null until then.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void hide() {
        dismiss();
    }
}
