package e2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide under a renamed package (the older screens): hands on to it.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Glide.with(context). */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
