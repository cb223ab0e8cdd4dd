/*
 * Chooses between AdMob and ironSource from the stored UMP consent state of the given activity.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Picks the ad network for {@link AdManager}.
 */
public final class AdUtils {

    /**
     * Static helper only; never instantiated.
     */
    private AdUtils() {
    }

    /**
     * AdMob is used once the consent the home screen requests (Google's) allows ad requests;
     * until then the ironSource ads are used.
     */
    public static boolean shouldUseAdMob(Activity activity) {
        return UserMessagingPlatform.getConsentInformation(activity).canRequestAds();
    }
}
