/*
 * Serves the title typeface from a static cache and drawables from resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The app's title typeface, loaded once from the assets, and drawables by resource id.
 */
public final class DrawableLoader {
    public static final String FONT_PATH = "base/ITC Avant Garde Gothic LT Demi Regular.otf";

    private static Typeface typeface;

    private DrawableLoader() {
    }

    /**
     * Synchronized so two first callers cannot both create the typeface; after that, every call
     * returns the same instance.
     */
    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
        }
        return typeface;
    }

    public static Typeface loadTypeface(Context context) {
        return getTypeface(context);
    }

    public static Drawable get(int id) {
        return ResourceUtils.getDrawable(id);
    }

    /**
     * Unlike get, this resolves the drawable through the given context.
     */
    public static Drawable loadDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
