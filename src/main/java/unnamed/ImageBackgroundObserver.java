/*
 * Receives a job's outcome on the main thread and branches on the tag set at construction. Tag 0
 * handles the save job; every other tag takes the outline path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;

/**
 * The photo background screen's job results, on the main thread, by tag. 0: the saved image's
 * path goes on to the share screen (AndroidTaskDispatcher 4). 1: the outlined cut-out from
 * OutlineRenderTask replaces the foreground, so later backgrounds and the save keep the outline.
 */
public final class ImageBackgroundObserver implements ResultObserver {
    public final AddImageBackgroundActivity activity;
    public final int tag;

    public ImageBackgroundObserver(AddImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void onSuccess(Object result) {
        if (tag == 0) {
            activity.runOnUiThread(new AndroidTaskDispatcher(4, this, result));
            return;
        }
        // Stored before display, so later backgrounds and the save read the outlined bitmap, not
        // the one it replaced.
        activity.foregroundBitmap = (Bitmap) result;
        ((MovableImageView) activity.binding.foregroundImage).setImage((Bitmap) result);
        activity.binding.loadingProgressBar.setVisibility(View.INVISIBLE);
    }

    public void onError(Throwable error) {
        if (tag == 0) {
            activity.dismissProgressDialog();
            ResourceUtils.showToast(activity, R.string.something_went_wrong);
            return;
        }
        // After a failed outline the old foreground stays; only the spinner is hidden.
        activity.binding.loadingProgressBar.setVisibility(View.INVISIBLE);
    }
}
