package b8;

import android.content.Context;
import android.graphics.Bitmap;

import q1.ExtraFilter;

/**
 * EZFilter stand-in: the green-key shader filter with its background bitmap. It keeps the
 * background; the keying would run on the GPU.
 */
public class BackgroundFilter extends ExtraFilter {
    public final Context context;
    public final Bitmap background;

    public BackgroundFilter(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }
}
