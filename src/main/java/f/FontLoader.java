package f;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.DrawableLoader;

/**
 * The older screens' title typeface: the app's font, which {@link DrawableLoader} loads once.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface getTypeface(Context context) {
        return DrawableLoader.getTypeface(context);
    }

    public static Typeface load(Context context) {
        return getTypeface(context);
    }
}
