/*
 * One observer class serves two tasks, told apart by kind; the one-argument constructor means kind
 * 0. onSuccess casts the value to what that kind's task returns: a String path for 1, a Bitmap
 * otherwise. onError handles both kinds the same way.
 */
package o9;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.R;

import unnamed.ResultObserver;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * Results of GreenScreenVideoActivity's tasks, on the main thread. Kind 0, the start: the first
 * background is set and the player built with it. Kind 1, a save: the saved video goes on to the
 * share screen.
 */
public final class VideoTaskObserver implements ResultObserver {
    public final GreenScreenVideoActivity activity;
    public final int kind;

    public VideoTaskObserver(GreenScreenVideoActivity activity) {
        this(activity, 0);
    }

    public VideoTaskObserver(GreenScreenVideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        // Every kind other than 1 falls through to the background branch below.
        if (kind == 1) {
            activity.progressDialog.dismiss();
            GreenScreenVideoActivity.shareVideo(activity, (String) value);
            return;
        }
        // The bitmap is stored before preparePlayer is called, so the player is built with the new
        // background.
        activity.background = (Bitmap) value;
        activity.preparePlayer();
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
        ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
    }
}
