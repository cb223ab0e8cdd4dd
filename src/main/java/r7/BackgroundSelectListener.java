/*
 * A tapped built-in background and, through load, a picked image both end in the same Glide
 * request. The model is centre-cropped to the video's frame size. Once it is ready on the main
 * thread, it is stored as the thumbnail, and loadVideo then rebuilds the video.
 */
package r7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import a8.BackgroundAdapter;

import f.VideoInfoHolder;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * A tapped built-in background (tag 0, VideoGallery): loaded at the video's size, it becomes the
 * screen's background and the video is rebuilt with it.
 */
public final class BackgroundSelectListener implements BackgroundAdapter.Listener {
    public final VideoGallery activity;
    public final int tag;

    public BackgroundSelectListener(VideoGallery activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onBackgroundSelected(String path) {
        load(activity, path);
    }

    /** Loads model (a path or Uri) as the background of activity, then rebuilds its video. */
    public static void load(VideoGallery activity, Object model) {
        // Each side falls back to 1500 on its own while the frame size is unknown, zero or
        // negative. For example, frameWidth 1080 with frameHeight 0 gives a 1080 by 1500 target.
        int width = VideoInfoHolder.frameWidth > 0 ? VideoInfoHolder.frameWidth : 1500;
        int height = VideoInfoHolder.frameHeight > 0 ? VideoInfoHolder.frameHeight : 1500;
        Glide.with(activity).asBitmap().load(model).centerCrop().into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The thumbnail is set before loadVideo, so the rebuilt video uses the new
                // picture.
                activity.thumbnail = resource;
                activity.loadVideo();
            }

            // Nothing is released here: the bitmap already handed to the activity stays there.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
