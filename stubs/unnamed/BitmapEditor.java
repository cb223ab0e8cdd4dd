package unnamed;

import android.graphics.Bitmap;

/**
 * EZFilter stand-in: an offscreen image, a pipeline (filter) from a bitmap input through the
 * filters set on it into a pbuffer surface of the bitmap's size (callbackTask) on its own EGL
 * environment (taskBuilder). The stand-in draws nothing, so render gives the picture back as it
 * went in.
 */
public class BitmapEditor {
    public Bitmap bitmap;
    public int width;
    public int height;
    /** The EGL environment; without EGL, a token the surfaces are made on. */
    public final Object taskBuilder = new Object();
    public OffscreenSurface callbackTask;
    public final VideoRenderer filter = new VideoRenderer();

    public BitmapEditor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        callbackTask = new OffscreenSurface(taskBuilder, width, height);
        callbackTask.execute();
        BitmapFilter input = new BitmapFilter();
        input.inputBitmap = bitmap;
        input.inputReady = true;
        input.setSize(width, height);
        filter.startRender = input;
        filter.setSize(width, height);
    }

    /**
     * Draws the bitmap through the filters once and reads the result back.
     */
    public Bitmap render() {
        filter.setSize(width, height);
        filter.onDrawFrame(null);
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
