/*
 * A fixed-size Glide target bound to one ApplyFilter; the width and height passed in are the size
 * Glide loads the picture at.
 */
package r7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;

/**
 * Glide target of ApplyFilter's background: shows the loaded picture behind the cut-out, keeps it
 * as the screen's bitmap, and ends the "preparing" dialog once the first one is in place.
 */
public final class BackgroundTarget extends CustomTarget<Bitmap> {
    public final ApplyFilter activity;

    public BackgroundTarget(ApplyFilter activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.backgroundImage.setImageBitmap(resource);
        activity.bitmap = resource;
        // The dialog is dismissed on every delivered picture, not only the first, and also on
        // failure below, so a failed load does not leave it up either.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // On failure, the screen's previous bitmap and image stay as they were.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
