/*
 * Holds no state; isEnabled returns true on every call.
 */
package d2;

/**
 * The app's ad switch, which the older screens ask before they load a banner: ads are on.
 */
public final class AdsConfig {

    private AdsConfig() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
