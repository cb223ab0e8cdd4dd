/*
 * Holds only the Callback type; the class has no fields or methods, so the screen runs the
 * analysis itself.
 */
package segmentation;

import android.graphics.Bitmap;

/**
 * The older photo screen's automatic removal: the screen starts the HMS analysis itself and hands
 * this, with its Callback, to the success and failure listeners, which pass the outcome on.
 */
public class ImageSegmenter {

    /** The outcome of one removal: the photo's foreground on a transparent background, or none. */
    public interface Callback {
        void onSuccess(Bitmap foreground);

        /**
         * onFailure carries no reason, so callers cannot tell one failure from another.
         */
        void onFailure();
    }
}
