/*
 * Static logging helpers plus one listener class for three start-up callbacks. Every failure is
 * written at error level and nothing is rethrown, while logError and fail throw instead of
 * logging.
 */
package unnamed;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

/**
 * The app's log, and the listeners of the start screen whose outcome is only logged: tag 2 a
 * failed consent info update, tag 3 a consent form that failed to load, tag 27 LevelPlay's
 * initialisation. The app goes on without consent form or ads in every case.
 */
public final class AppLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener, LevelPlayInitListener {
    /**
     * One tag for every entry, so all of these show under a single filter in logcat.
     */
    private static final String TAG = "GreenScreen";

    public final int tag;

    public AppLogger(int tag) {
        this.tag = tag;
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    /**
     * A failure the caller recovers from: logged, not thrown.
     */
    public static void report(Throwable error) {
        // String.valueOf turns a null message into the text "null"; the stack trace is attached.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    /**
     * A branch that cannot be reached.
     */
    public static void logError(String message) {
        // Throws instead of logging, so the caller's path ends here.
        throw new AssertionError(message);
    }

    public static void fail(String message) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // formError is logged through its toString.
        log("Consent info update failed: " + formError);
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        log("Consent form failed to load: " + formError);
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        // Success goes to info level, the only entry here that is not an error.
        Log.i(TAG, "LevelPlay initialised");
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        log("LevelPlay failed to initialise: " + error);
    }
}
