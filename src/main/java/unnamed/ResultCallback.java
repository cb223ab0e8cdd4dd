/*
 * Routes the cut-out screen's job results. Tag 0 passes the bitmap to displayBitmap. Every other
 * tag treats the result as a saved file path: it stops the loading state and opens
 * AddImageBackgroundActivity with that path. An error of any tag stops the loading state and shows
 * a toast.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * The cut-out screen's job results, on the main thread, by tag. 0: the cut-out from startRemoval
 * is shown for editing. 2: the saved cut-out's path opens the background screen.
 */
public final class ResultCallback implements ResultObserver {
    public final RemoveImageBackgroundActivity activity;
    public final int tag;

    public ResultCallback(RemoveImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void onSuccess(Object result) {
        if (tag == 0) {
            RemoveImageBackgroundActivity.displayBitmap(activity, (Bitmap) result, true);
            return;
        }
        activity.cancelLoading();
        Intent intent = new Intent(activity, AddImageBackgroundActivity.class);
        // The receiving screen reads the path under this key, so the two strings must match.
        intent.putExtra("erasedImagePath", (String) result);
        activity.startActivity(intent);
    }

    public void onError(Throwable error) {
        activity.cancelLoading();
        ResourceUtils.showToast(activity, R.string.something_went_wrong);
    }
}
