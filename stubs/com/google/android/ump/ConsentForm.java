package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for a consent form. No form is ever available here, so none exists.
 */
public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    /** Called when a shown form is dismissed. */
    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
