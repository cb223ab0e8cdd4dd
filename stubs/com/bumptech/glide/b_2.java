package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * R8's short name for Glide (in the older screens): hands on to it.
 */
public final class b_2 {

    private b_2() {
    }

    /** Glide's retriever for context, the first half of an inlined Glide.with. */
    public static RequestManagerRetriever b(Context context) {
        return Glide.get(context).getRequestManagerRetriever();
    }

    /** Glide.with(context). */
    public static RequestManager e(Context context) {
        return Glide.with(context);
    }
}
