/*
 * A single-instance Callable that turns the bg_test drawable into a bitmap, so a caller can run
 * the loading as a task.
 */
package l3;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.R;
import unnamed.ResourceUtils;

/**
 * VideoCamera's first load: the default background (bg_test) as a bitmap, unflipped, as a picked
 * background is kept.
 */
public enum DefaultBackgroundLoader implements Callable<Bitmap> {
    INSTANCE;

    @Override
    public Bitmap call() {
        // ImageUtils draws the drawable into a bitmap as it is, with no mirroring applied.
        return ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.bg_test));
    }
}
