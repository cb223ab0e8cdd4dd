/*
 * Receives the video thumbnail's path from a background task and updates the share screen with it.
 */
package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

/**
 * Takes the thumbnail of a saved video on the share screen: the preparing message goes, the
 * thumbnail is shown with the play icon over it. Tag 2 is the only form in use.
 */
public final class ShareThumbnailObserver implements ResultObserver {
    public final ShareActivity activity;
    public final int tag;

    public ShareThumbnailObserver(ShareActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object thumbnailPath) {
        // The preparing dialog is dismissed on both paths, so it does not stay up once the task
        // ends.
        activity.preparingDialog.dismiss();
        activity.loadImagePreview((String) thumbnailPath);
        // The play icon is made visible only here, never on error.
        activity.binding.actionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable error) {
        activity.preparingDialog.dismiss();
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
    }
}
