package com.google.android.gms.ads;

/**
 * Stand-in for the error a failed Mobile Ads load reports.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
