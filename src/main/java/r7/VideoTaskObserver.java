/*
 * Sends VideoGallery's task results on by kind. The one-argument constructor sets kind 0.
 */
package r7;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;

import maa.greenscreen_effect.background_changer.R;

import unnamed.ResultObserver;

import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * Results of VideoGallery's tasks, on the main thread. Kind 0, the start: the first background is
 * set, the video is built with it and "preparing" goes. Kind 1, a save: the saved video goes on to
 * the share screen.
 */
public final class VideoTaskObserver implements ResultObserver {
    public final VideoGallery activity;
    public final int kind;

    public VideoTaskObserver(VideoGallery activity) {
        this(activity, 0);
    }

    public VideoTaskObserver(VideoGallery activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        // The progress dialog is dismissed first in both success and error, so it closes whatever
        // the result.
        activity.progressDialog.dismiss();
        // Kind 1's value is the saved video's path. It is cast to String, handed to shareVideo,
        // and nothing else runs.
        if (kind == 1) {
            VideoGallery.shareVideo(activity, (String) value);
            return;
        }
        // Any kind other than 1 treats the value as a Bitmap. It is stored in thumbnail before
        // loadVideo runs, so the video is built with it.
        activity.thumbnail = (Bitmap) value;
        activity.loadVideo();
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
        ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
    }
}
