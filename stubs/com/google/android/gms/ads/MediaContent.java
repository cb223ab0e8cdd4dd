package com.google.android.gms.ads;

/**
 * Stand-in for the media (image or video) of a native ad. No native ad fills here, so none
 * exists.
 */
public interface MediaContent {
}
