package f0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * androidx ContextCompat under a renamed package (the older screens): hands on to it.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** ContextCompat's drawable lookup. */
    public static final class Drawables {

        private Drawables() {
        }

        /** ContextCompat.getDrawable(context, id). */
        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
