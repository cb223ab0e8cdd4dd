/*
 * Reacts to a loaded consent form by showing it on the owner's activity, after checking the
 * owner's consent status again.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Shows a loaded consent form, but only while consent is still required.
 */
public final class ConsentFormLoadedListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentState owner;

    public ConsentFormLoadedListener(ConsentState owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Status 2 is ConsentStatus.REQUIRED; an obtained or not-required consent needs no form.
        if (owner.consentInformation.getConsentStatus() == 2) {
            // The dismiss listener gets the same owner, so it works on the same shared consent
            // state and activity.
            consentForm.show(owner.activity, new ConsentFormDismissListener(owner));
        }
    }
}
