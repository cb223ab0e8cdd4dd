/*
 * Routes the end of the chroma camera's photo save: success goes on to the share flow, and failure
 * cleans up and tells the user.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

/**
 * Hears how the chroma-key camera's photo save (SaveImageTask 1) ended, on the main thread: the
 * saved path goes on to AndroidTaskDispatcher 18 (toast, interstitial, share screen); a failure
 * closes the saving dialog with a message.
 */
public final class ChromaPhotoSaveObserver implements ResultObserver {
    public final ChromaKeyCameraActivity activity;
    public final int kind;

    public ChromaPhotoSaveObserver(ChromaKeyCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        // The dispatcher runs inline on the calling thread and gets this observer and the saved
        // path.
        new AndroidTaskDispatcher(18, this, value).run();
    }

    @Override
    public void onError(Throwable error) {
        // Releasing the helper closes the saving dialog before the error toast appears.
        activity.releaseHelper();
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
    }
}
