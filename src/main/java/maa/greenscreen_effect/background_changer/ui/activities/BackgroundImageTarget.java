/*
 * A Glide target whose constructor picks one of two modes. The activity constructor leaves
 * imageView null, so onResourceReady stores the bitmap as the activity's backgroundBitmap and
 * calls applyBackground. The ImageView constructor leaves activity null, so the bitmap is simply
 * shown in the view.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;

/**
 * Receives a background image the older screens load through Glide. For the green-screen camera
 * it becomes the keyed background (applyBackground); for the screen recorder's screen it is shown
 * in the given ImageView.
 */
public final class BackgroundImageTarget extends CustomTarget<Bitmap> {
    public final GreenScreenCameraActivity activity;
    public final ImageView imageView;

    public BackgroundImageTarget(GreenScreenCameraActivity activity, int width, int height) {
        // Width and height are the size Glide decodes the bitmap to for this target.
        super(width, height);
        this.activity = activity;
        this.imageView = null;
    }

    public BackgroundImageTarget(Handler handler, int width, int height, ImageView imageView) {
        super(width, height);
        this.activity = null;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A non-null imageView marks the second mode; the activity field is null then.
        if (imageView != null) {
            imageView.setImageBitmap(resource);
        } else {
            activity.backgroundBitmap = resource;
            activity.applyBackground();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
