/*
 * Finishes the older photo screen's save. Both outcomes close the progress dialog through dismiss.
 * Success then starts ApplyFilterActivity with the saved path under the no_bg extra, and failure
 * shows a toast instead.
 */
package listeners;

import android.content.Intent;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import maa.greenscreen_effect.background_changer.R;

import unnamed.ResourceUtils;
import unnamed.ResultObserver;

/**
 * Ends the older photo screen's save on the main thread: the dialog goes, and the saved cut-out
 * goes on to the older background screen (ApplyFilterActivity, extra no_bg), or a toast says the
 * save failed.
 */
public class SaveResultCallback implements ResultObserver {
    public final StaticImageBackgroundRemoverActivity activity;

    public SaveResultCallback(StaticImageBackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object path) {
        dismiss();
        Intent intent = new Intent(activity, ApplyFilterActivity.class);
        // no_bg is the key the receiving screen has to read, and the value passed in must be a
        // String.
        intent.putExtra("no_bg", (String) path);
        activity.startActivity(intent);
    }

    @Override
    public void onError(Throwable error) {
        dismiss();
        ResourceUtils.showToast(activity, R.string.something_went_wrong);
    }

    private void dismiss() {
        // The null and isShowing checks make dismiss do nothing when the dialog was never created
        // or is already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
