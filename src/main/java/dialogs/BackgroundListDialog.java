/*
 * show builds one flat list of labels: the gallery entry, one label per gradient, then the colour
 * codes. A tapped index is mapped back to its source list by offset. The gradient and colour lists
 * are fetched once per show, so the labels and the index arithmetic always refer to the same
 * lists. isShowing and dismiss act on the dialog the last show created.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import unnamed.BackgroundSource;
import unnamed.GradientColors;

/**
 * ApplyFilterActivity's background chooser: a list with the gallery first, then the built-in
 * gradients and colours. A choice goes to the listener and closes the list.
 */
public final class BackgroundListDialog {
    public final Activity activity;
    public final Context context;
    public AlertDialog dialog;

    /** Hears what the user chose in the list. */
    public interface Listener {
        void onGalleryRequested();

        void onImageSelected(Bitmap image);

        void onGradientSelected(GradientColors gradient);

        void onColorSelected(String colorCode);

        void onDismissed();
    }

    public BackgroundListDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void show(Listener listener) {
        ArrayList<GradientColors> gradients = BackgroundSource.gradients();
        ArrayList<String> colors = BackgroundSource.colors();
        ArrayList<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.gallery));
        for (GradientColors gradient : gradients) {
            // Each gradient is labelled by its start and end colours joined with an arrow.
            labels.add(gradient.startColor + " → " + gradient.endColor);
        }
        labels.addAll(colors);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_background)
                .setItems(labels.toArray(new String[0]), (d, which) -> {
                    // With 3 gradients, index 0 is the gallery, 1 to 3 are gradients.get(0) to
                    // get(2), and 4 is colors.get(0), since 4 − 1 − 3 = 0.
                    if (which == 0) {
                        listener.onGalleryRequested();
                    } else if (which <= gradients.size()) {
                        listener.onGradientSelected(gradients.get(which - 1));
                    } else {
                        listener.onColorSelected(colors.get(which - 1 - gradients.size()));
                    }
                })
                .setOnDismissListener(d -> listener.onDismissed())
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show, while dialog is still null.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // show must have run first, since dialog is null until then.
        dialog.dismiss();
    }
}
