package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the native-ad media view: a FrameLayout that stays empty, as no native ad ever
 * fills here.
 */
public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without a loaded ad there is no media to draw. */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
