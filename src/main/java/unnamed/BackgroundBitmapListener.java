/*
 * Single-method callback carrying a chosen background bitmap and its list position.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the background bitmap chosen in the background chooser, with its item index.
 */
public interface BackgroundBitmapListener {

    void onBackgroundLoaded(Bitmap bitmap, int frame);
}
