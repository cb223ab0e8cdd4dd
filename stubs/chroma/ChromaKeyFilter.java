package chroma;

import android.content.Context;
import android.graphics.Bitmap;

import texture.BitmapTextureFilter;

/**
 * EZFilter stand-in: the shader filter that keys out green and shows the background bitmap there.
 * It keeps the background; the keying would run on the GPU.
 */
public class ChromaKeyFilter extends BitmapTextureFilter {

    public ChromaKeyFilter(Context context, Bitmap background) {
        super(context, background);
    }
}
