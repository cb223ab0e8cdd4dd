/*
 * An observer that, on success, stores the bitmap and switches the screen to image mode; on error,
 * it only closes the dialog and shows a toast.
 */
package r7;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

import unnamed.ResultObserver;

/**
 * Hears, on the main thread, the background changer's first background (ModeListener 1): it is
 * shown as the image background, and the "preparing" dialog goes.
 */
public class FirstBackgroundCallback implements ResultObserver {
    public final BackgroundChangerActivity activity;

    public FirstBackgroundCallback(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        // The bitmap is stored and imageMode is set before sendModeMessage, so whatever handles
        // that message finds both already in place.
        activity.backgroundBitmap = (Bitmap) value;
        activity.imageMode = true;
        activity.sendModeMessage(true);
        // The dialog is dismissed last, after the screen has switched to the new background.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
        ToastUtils.showShort(R.string.something_went_wrong);
    }
}
