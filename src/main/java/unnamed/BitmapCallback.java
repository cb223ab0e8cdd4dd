/*
 * Glide target for the chroma-key camera: stores the loaded bitmap on the activity, then runs the
 * follow-up step that uses it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

/**
 * Glide target of the chroma-key camera's background: the bitmap, loaded at the screen's target
 * size, becomes the screen's background, then the given step (a CameraTask) puts it into the key
 * filter.
 */
public final class BitmapCallback extends CustomTarget<Bitmap> {
    public final ChromaKeyCameraActivity activity;
    public final Runnable next;

    public BitmapCallback(ChromaKeyCameraActivity activity, int width, int height, Runnable next) {
        super(width, height);
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Stored before next runs, so the step reads the new bitmap from
        // activity.backgroundBitmap.
        activity.backgroundBitmap = resource;
        next.run();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
