/*
 * Every tap hands the same fixed privacy-policy page to BrowserUtils, which opens it with the held
 * activity as the context.
 */
package handlers;

import android.app.Activity;
import android.view.View;

import unnamed.BrowserUtils;

/**
 * The info screen's privacy link (tag 1): opens the privacy policy page in the browser.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int tag;

    public PrivacyClickListener(Activity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Neither the tapped view nor the tag changes what is opened.
        BrowserUtils.openUrl(activity, "http://publisher.example/privacypolicy.html");
    }
}
