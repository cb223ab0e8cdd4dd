/*
 * Runs once the consent information update succeeds and starts loading the form when one is
 * available. The loaded form goes to ConsentFormLoadedListener, which gets the same shared state.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * After the consent information is updated, loads the consent form when there is one.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentState owner;

    public ConsentUpdateListener(ConsentState owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (owner.consentInformation.isConsentFormAvailable()) {
            // The third argument is the listener for a failed form load.
            UserMessagingPlatform.loadConsentForm(owner.activity, new ConsentFormLoadedListener(owner), new AppLogger(3));
        }
    }
}
