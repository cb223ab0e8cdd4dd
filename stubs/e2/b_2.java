package e2;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * R8's short name for Glide (in the older screens): hands on to it.
 */
public final class b_2 {

    private b_2() {
    }

    /** Glide.get(context). */
    public static Glide b(Context context) {
        return Glide.get(context);
    }
}
