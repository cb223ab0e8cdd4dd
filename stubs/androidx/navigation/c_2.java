package androidx.navigation;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * R8's short name (moved into this package by R8) for blankj ResourceUtils: hands on to it.
 */
public final class c_2 {

    private c_2() {
    }

    /** ResourceUtils.getDrawable(id), resolved against the application. */
    public static Drawable e(int id) {
        return ResourceUtils.getDrawable(id);
    }
}
