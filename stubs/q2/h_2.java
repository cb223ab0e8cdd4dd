package q2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

/**
 * R8's short name for blankj ImageUtils: hands on to it.
 */
public final class h_2 {

    private h_2() {
    }

    /** ImageUtils.drawable2Bitmap(drawable). */
    public static Bitmap a(Drawable drawable) {
        return ImageUtils.drawable2Bitmap(drawable);
    }

    /** ImageUtils.view2Bitmap(view). */
    public static Bitmap c(View view) {
        return ImageUtils.view2Bitmap(view);
    }
}
