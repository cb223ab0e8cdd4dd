/*
 * Runs one of several deferred actions chosen by tag, using the target and data it was built with.
 */
package unnamed;

import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * Small jobs posted for later, by tag. 26: an ML Kit cut-out reaches the cut-out screen and is
 * shown for editing. 3: the background chooser's outline colour is set once its slider is laid
 * out, without reporting it back.
 */
public final class DeferredTask implements Runnable {
    public final int tag;
    public final Object target;
    public final Object payload;
    public final int value;

    public DeferredTask(int tag, Object target, Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
        this.value = 0;
    }

    /**
     * The argument order differs from the other constructor: value comes first, and payload stays
     * null.
     */
    public DeferredTask(int value, int tag, Object target) {
        this.tag = tag;
        this.target = target;
        this.payload = null;
        this.value = value;
    }

    @Override
    public void run() {
        // A tag other than 3 or 26 does nothing.
        switch (tag) {
            case 3:
                ((BackgroundChooserDialog) target).views.shadowColorPicker.setColor(value);
                return;
            case 26:
                // The target is cast to ActivityHolder and the payload to Bitmap, so callers must
                // pass those types.
                RemoveImageBackgroundActivity.displayBitmap(((ActivityHolder) target).activity, (Bitmap) payload, true);
                return;
        }
    }
}
