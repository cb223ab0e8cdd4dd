/*
 * A no-title AppCompat dialog whose window is made transparent and full-width, so only the content
 * view's own background shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's plain dialog: no title bar, a transparent window so the layout's own card shows, and
 * the given view as its content.
 */
public final class AppDialog extends AppCompatDialog {

    public AppDialog(Context context, View content) {
        super(context);
        // Must come before setContentView: Android rejects window features requested after content
        // is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width, with the height set by the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
