package unnamed;

/**
 * What a screen hears back after asking {@link AdManager} for an interstitial: the ad was shown and
 * closed, or no ad could be had. Either way the screen then goes on with what it was doing.
 */
public interface AdLoadCallback {

    /** The interstitial was shown and the user closed it. */
    void onAdClosed();

    /** No interstitial could be loaded or shown. */
    void onAdFailed();

    /** The interstitial is on screen; onAdClosed follows. */
    void onAdShown();
}
