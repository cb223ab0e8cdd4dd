package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import k3.c_2;

import l3.f;

import q2.h_2;

/**
 * Receives a loaded image, shows it in tempImage, then uses it as the new background.
 */
public final class BitmapTarget extends c_2 {
    public final GreenScreenVideoActivity activity;

    @Override
    public final void onResourceReady(Object resource, f transition) {
            // The cast means this target must only receive bitmap loads.
            Bitmap bitmap = (Bitmap) resource;
            this.activity.tempImage.setImageBitmap(bitmap);
            this.activity.background = h_2.c(this.activity.tempImage);
            this.activity.preparePlayer();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    public BitmapTarget(GreenScreenVideoActivity activity) {
        super(1500, 1500);
        this.activity = activity;
    }
}
