/*
 * Click handler for links on the settings screen that opens a page in a browser through
 * BrowserUtils.
 */
package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;

public final class SettingsLinkClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsActivity activity;

    public SettingsLinkClickListener(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 opens the privacy policy page; every other index opens the publisher's main
        // page.
        switch (this.index) {
            case 0:
                BrowserUtils.openUrl(this.activity, "http://publisher.example/privacypolicy.html");
                return;
            default:
                BrowserUtils.openUrl(this.activity, "http://publisher.example");
                return;
        }
    }
}
