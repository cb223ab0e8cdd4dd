package com.bumptech.glide;

import android.content.Context;

/**
 * R8's short name for Glide: hands on to it.
 */
public final class a {

    private a() {
    }

    /** Glide.with(context). */
    public static RequestManager d(Context context) {
        return Glide.with(context);
    }
}
