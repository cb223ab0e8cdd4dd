/*
 * Opens a URL from an activity by sending a view intent, so whichever installed app handles web
 * links shows the page.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import maa.greenscreen_effect.background_changer.R;

/**
 * Opens a web page in the browser the user has.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ResourceUtils.showToast(activity, R.string.something_went_wrong);
        }
    }
}
