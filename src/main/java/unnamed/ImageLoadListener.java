/*
 * A Glide target bound to one ShareActivity. Glide calls onResourceReady with the decoded bitmap
 * and onLoadCleared when the request is cleared, and both write straight into the same image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

/**
 * Puts a loaded preview, the saved image or a video's thumbnail, into the share screen's image
 * view.
 */
public final class ImageLoadListener extends CustomTarget<Bitmap> {
    public final ShareActivity activity;

    public ImageLoadListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ((ImageView) activity.binding.imageView).setImageBitmap(resource);
    }

    /**
     * Glide is about to reuse the bitmap, so the view must let go of it.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        ((ImageView) activity.binding.imageView).setImageDrawable(placeholder);
    }
}
