package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's entry point, which no registry serves. There is no ad
 * server to set up here, so initialising is complete as soon as it is asked for.
 */
public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
