/*
 * Reacts when the consent form is dismissed. If consent is not yet obtained, it loads the form
 * again for the same owner. The load success goes to `ConsentFormLoadedListener` and the failure
 * goes to `AppLogger(3)`. The `FormError` argument is never read.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener
{
    public final ConsentState owner;
    
    public ConsentFormDismissListener(final ConsentState owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onConsentFormDismissed(final FormError formError) {
        // Status 3 means consent has been obtained, so no form is loaded again.
        if (owner.consentInformation.getConsentStatus() == 3) {
            return;
        }
        UserMessagingPlatform.loadConsentForm(owner.activity, new ConsentFormLoadedListener(owner), new AppLogger(3));
    }
}
