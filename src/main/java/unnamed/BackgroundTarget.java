/*
 * Glide target that hands the loaded bitmap to AddImageBackgroundActivity.displayBitmap, together
 * with the isFirst flag given at creation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * Receives a background image of the photo background screen, loaded at the foreground's size,
 * and shows it behind the cut-out.
 */
public final class BackgroundTarget extends CustomTarget<Bitmap> {
    public final AddImageBackgroundActivity activity;
    public final boolean isFirst;

    public BackgroundTarget(AddImageBackgroundActivity activity, int width, int height, boolean isFirst) {
        // Glide decodes the image at this width and height, the foreground's size.
        super(width, height);
        this.activity = activity;
        this.isFirst = isFirst;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.displayBitmap(resource, isFirst);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
