package com.google.android.gms.ads;

/**
 * Stand-in for a Mobile Ads request. No ad server is reached here, so a request carries no
 * targeting.
 */
public final class AdRequest {

    /** The code the SDK reports when the server has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
