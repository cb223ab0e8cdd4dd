package z7;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the billing library behind the app's ad removal (the Pro purchase), which no
 * registry here serves: nothing is ever paid, so isPurchased answers false and a purchase flow
 * ends unpaid. Only a test's own call to setPurchased changes the answer.
 */
public final class AdRemovalChecker {
    private static boolean purchased;

    private AdRemovalChecker() {
    }

    public static boolean isPurchased(Context context) {
        return purchased;
    }

    /** For tests only: the purchase state isPurchased and the purchase flow answer with. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }

    /** Starts the Pro purchase; the answer (paid or not) is what isPurchased then tells. */
    public static boolean launchPurchase(Activity activity) {
        // No purchase screen opens and activity is ignored; the flag returns at once.
        return purchased;
    }
}
