/*
 * Forwards the picked image's Uri to BackgroundSelectListener.load, so a gallery pick goes through
 * the same Glide load and video rebuild as a built-in background.
 */
package r7;

import android.net.Uri;

import z7.MediaPicker;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * The image picked from the gallery (tag 0, VideoGallery) becomes the screen's background, as a
 * tapped built-in one does.
 */
public final class PickedBackgroundCallback implements MediaPicker.Callback {
    public final VideoGallery activity;
    public final int tag;

    public PickedBackgroundCallback(VideoGallery activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // The Uri, not the path, is given to Glide as the model.
        BackgroundSelectListener.load(activity, uri);
    }
}
