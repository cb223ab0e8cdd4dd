package filters;

import android.content.Context;
import android.graphics.Bitmap;

import texture.BitmapTextureFilter;

/**
 * EZFilter stand-in: the video screen's green-key shader filter with its background bitmap. It
 * keeps the background; the keying would run on the GPU.
 */
public class BackgroundFilter extends BitmapTextureFilter {

    public BackgroundFilter(Context context, Bitmap background) {
        super(context, background);
    }
}
