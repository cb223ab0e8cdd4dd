/*
 * Shared state of the home screen's consent flow, handed to each of its callbacks.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

/**
 * The consent request of the home screen: the screen a form is shown over, and the consent
 * information the request returned.
 */
public final class ConsentState {
    public final Activity activity;
    /**
     * Must be assigned before ConsentUpdateListener's success callback runs, because that callback
     * reads it without a null check.
     */
    public ConsentInformation consentInformation;

    public ConsentState(Activity activity) {
        this.activity = activity;
    }
}
