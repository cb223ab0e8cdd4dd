package unnamed;

import android.graphics.Bitmap;

/**
 * Told when the background chooser has rendered a background, or when the user asks to pick one
 * from the gallery instead (TaggedAdapter 15, chroma-key camera).
 */
public interface BackgroundPickListener {
    void onBackgroundSelected(Bitmap bg, int frameCount);

    void onPickRequested();
}
