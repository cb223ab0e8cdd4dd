/*
 * Receives the result of ApplyFilterActivity's save and dismisses its progressDialog first on
 * either outcome, then opens the share screen or shows a short error toast.
 */
package listeners;

import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import unnamed.ResultObserver;

/**
 * The end of ApplyFilterActivity's save: closes the saving dialog and opens the share screen with
 * the written file, or tells that it went wrong.
 */
public final class SaveObserver implements ResultObserver {
    public final ApplyFilterActivity activity;

    public SaveObserver(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        // The dialog is dismissed on both outcomes, so it never stays up after the save ends.
        activity.progressDialog.dismiss();
        // The success value is taken as the saved file's path and must be a String for this cast.
        BaseActivity.openShareActivity(activity, (String) value);
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
        ToastUtils.showShort(R.string.something_went_wrong);
    }
}
