package unnamed;

import android.graphics.Bitmap;

/**
 * EZFilter stand-in: the start render of an offscreen pipeline, fed from a bitmap (inputBitmap,
 * marked new by inputReady). A real render would upload it as its texture; the stand-in only
 * takes its size.
 */
public class BitmapFilter extends GlFilter {
    public Bitmap inputBitmap;
    public boolean inputReady;

    @Override
    public void updateFrame() {
        if (inputReady && inputBitmap != null) {
            setSize(inputBitmap.getWidth(), inputBitmap.getHeight());
            inputReady = false;
        }
    }
}
