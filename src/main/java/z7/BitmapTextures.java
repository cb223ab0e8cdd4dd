package z7;

import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

/**
 * A background bitmap made ready for a GL texture: flipped upside down, because GL addresses rows
 * from the bottom while bitmaps start at the top.
 */
public final class BitmapTextures {

    private BitmapTextures() {
    }

    public static Bitmap fromBitmap(Bitmap bitmap) {
        return BitmapUtils.flipVertical(bitmap);
    }
}
