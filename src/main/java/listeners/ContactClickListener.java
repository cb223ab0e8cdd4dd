/*
 * Builds a mail intent with the app name as its subject and starts it, falling back to a toast
 * when no app can take it.
 */
package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import unnamed.ResourceUtils;

/**
 * The info screen's contact link: opens a mail to the publisher in the user's mail app.
 */
public final class ContactClickListener implements View.OnClickListener {
    public final Activity activity;

    public ContactClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@publisher.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ResourceUtils.showToast(activity, R.string.something_went_wrong);
        }
    }
}
