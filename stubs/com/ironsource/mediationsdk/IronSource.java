package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the ironSource SDK's activity hooks, which no registry serves. No ad is shown
 * here, so there is nothing to pause or resume.
 */
public final class IronSource {

    private IronSource() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
