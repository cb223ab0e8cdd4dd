/*
 * Opens the store page for the app's own package name, first through the market scheme and, if
 * nothing handles that, through the Play Store web page in the browser.
 */
package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.BrowserUtils;

/**
 * The info screen's rate link (tag 0): opens the app's page in the Play Store app, or on the web
 * when there is no store app.
 */
public final class RateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int tag;

    public RateClickListener(Activity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // The store page is looked up by the package name, so the link follows the app's id
        // without a constant.
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            BrowserUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + id);
        }
    }
}
