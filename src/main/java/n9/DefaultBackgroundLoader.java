/*
 * A Callable whose only work is to decode one bundled drawable into a Bitmap from the activity's
 * resources; it holds the activity only to reach those resources.
 */
package n9;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.R;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * Work of GreenScreenVideoActivity's start: the first background, the app's default image.
 */
public final class DefaultBackgroundLoader implements Callable<Bitmap> {
    public final GreenScreenVideoActivity activity;

    public DefaultBackgroundLoader(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap call() {
        // decodeResource returns null when the image cannot be decoded, and the caller then gets
        // that null as the result.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_test);
    }
}
