/*
 * Receives the outcome of ApplyFilter's save. On success the value is the written file's path and
 * goes to the share screen; on error a short toast is shown. Either way the loading dialog is
 * dismissed first, so it never stays up.
 */
package r7;

import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import unnamed.ResultObserver;

/**
 * The end of ApplyFilter's save: closes the saving dialog and opens the share screen with the
 * written file, or tells that it went wrong.
 */
public final class SaveCallback implements ResultObserver {
    public final ApplyFilter activity;

    public SaveCallback(ApplyFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        activity.loadingDialog.dismiss();
        // The value is cast to String, so the save must emit the path as a String.
        BaseActivity.openShareActivity(activity, (String) value);
    }

    @Override
    public void onError(Throwable error) {
        activity.loadingDialog.dismiss();
        ToastUtils.showShort(R.string.something_went_wrong);
    }
}
