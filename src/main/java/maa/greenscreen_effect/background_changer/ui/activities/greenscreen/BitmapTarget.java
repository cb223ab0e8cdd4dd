/*
 * Glide target that draws a loaded image into the activity's tempImage, captures that view as the
 * new background and rebuilds the video pipeline.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget {
    public final GreenScreenVideoActivity activity;

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
            Bitmap bitmap = (Bitmap) resource;
            this.activity.tempImage.setImageBitmap(bitmap);
            // Capturing the view rather than keeping the loaded bitmap makes the background match
            // the view's size and scaling.
            this.activity.background = ImageUtils.view2Bitmap(this.activity.tempImage);
            this.activity.preparePlayer();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    public BitmapTarget(GreenScreenVideoActivity activity) {
        // Glide sizes the loaded image for a 1500 by 1500 target.
        super(1500, 1500);
        this.activity = activity;
    }
}
