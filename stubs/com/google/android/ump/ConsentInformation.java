package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's consent state. Its status is UNKNOWN (0) until an update is requested;
 * every update succeeds with NOT_REQUIRED (1), and no consent form is available.
 */
public final class ConsentInformation {

    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;
    private static final int OBTAINED = 3;

    /**
     * The status starts at UNKNOWN in every process, so canRequestAds is false until the first
     * update is answered; the platform instead keeps the last status across launches.
     */
    private int consentStatus = UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // The status is known once the update is answered, on the main thread as the platform
        // does.
        new Handler(Looper.getMainLooper()).post(() -> {
            consentStatus = NOT_REQUIRED;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    /** Ads may be requested once consent is known to be not required or given. */
    public boolean canRequestAds() {
        return consentStatus == NOT_REQUIRED || consentStatus == OBTAINED;
    }

    /** Called when the consent state is updated. */
    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    /** Called when the consent state cannot be updated. */
    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError formError);
    }
}
