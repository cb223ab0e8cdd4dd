/*
 * Holds the screen, its context and a dialog field that the constructor leaves null. isReady is
 * true only after other code has put a dialog in the field.
 */
package s7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The slot for the rating dialog a screen may show; the screen dismisses it on destroy if it was
 * made and is showing.
 */
public class RatingDialog {
    public final Context context;
    public final Activity activity;
    public Dialog dialog;

    public RatingDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isReady() {
        return dialog != null;
    }
}
