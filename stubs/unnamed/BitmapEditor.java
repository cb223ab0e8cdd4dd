package unnamed;

import android.graphics.Bitmap;

/**
 * EZFilter stand-in: an offscreen image, a pipeline (renderer) from a bitmap input through the
 * filters set on it into a pbuffer surface of the bitmap's size on its own EGL environment. The
 * stand-in draws nothing, so render gives the picture back as it went in.
 */
public class BitmapEditor {
    public Bitmap bitmap;
    public int width;
    public int height;
    /** The EGL environment; without EGL, a token the surfaces are made on. */
    public final Object environment = new Object();
    public OffscreenSurface surface;
    public final VideoRenderer renderer = new VideoRenderer();

    public BitmapEditor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        surface = new OffscreenSurface(environment, width, height);
        surface.makeCurrent();
        BitmapFilter input = new BitmapFilter();
        input.inputBitmap = bitmap;
        input.inputReady = true;
        input.setSize(width, height);
        renderer.startRender = input;
        renderer.setSize(width, height);
    }

    /**
     * Draws the bitmap through the filters once and reads the result back.
     */
    public Bitmap render() {
        renderer.setSize(width, height);
        renderer.onDrawFrame(null);
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
