/*
 * Loads the image picked for VideoCamera through Glide, bound to the activity's lifecycle, and on
 * success stores it as backgroundImage and calls startPreview.
 */
package z1;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import z7.MediaPicker;

/**
 * The image picked for VideoCamera's background: loaded at most 1280 wide or high, it becomes
 * backgroundImage and the pipeline is rebuilt with it.
 */
public final class PickedMediaHandler implements MediaPicker.Callback {
    public final VideoCamera activity;

    public PickedMediaHandler(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // centerInside with a 1280 by 1280 target keeps the aspect ratio, so a 4000 by 3000 photo
        // arrives as 1280 by 960; the Uri is loaded even when a path exists.
        Glide.with(activity).asBitmap().load(uri).centerInside().into(new CustomTarget<Bitmap>(1280, 1280) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                activity.backgroundImage = resource;
                activity.startPreview();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
