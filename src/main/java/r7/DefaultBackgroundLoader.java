/*
 * A Callable that decodes one bundled drawable from VideoGallery's resources into a Bitmap; it
 * holds the activity only to reach those resources.
 */
package r7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.R;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * Work of VideoGallery's start (tag 0): the first background, the app's default image.
 */
public final class DefaultBackgroundLoader implements Callable<Bitmap> {
    public final VideoGallery activity;
    public final int tag;

    public DefaultBackgroundLoader(VideoGallery activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public Bitmap call() {
        // A failed decode yields null, and the caller receives that null as the result.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_test);
    }
}
