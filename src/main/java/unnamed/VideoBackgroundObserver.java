/*
 * Handles the outcome of the video background screen's background work, by kind. On success it
 * either hands a save's result on to the share step, or installs a chroma-key filter sized to the
 * probed video and posts the preview build. On error it clears the rendering flag, hides progress
 * and shows a toast. For the preparation it also closes the screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Size;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Results of AddVideoBackgroundActivity's tasks, on the main thread. Kind 0, the preparation: the
 * probed video sizes every background (chromaSettings) and gets its chroma-key filter, and the
 * preview is built (TaskDispatcher 3). Kind 1, a save: the saved video goes on to the share screen
 * (AndroidTaskDispatcher 6 after a video background, whose cropped copy is then cleared, else 5).
 */
public final class VideoBackgroundObserver implements ResultObserver {
    public final AddVideoBackgroundActivity activity;
    /**
     * 0 for the preparation, whose value must be a VideoInfo; 1 for a save, whose value is passed
     * on to the dispatcher untouched.
     */
    public final int kind;

    public VideoBackgroundObserver(AddVideoBackgroundActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        if (kind == 1) {
            // The save is over, so the flag is cleared here, before the share step is queued for
            // the UI thread.
            activity.rendering = false;
            activity.runOnUiThread(new AndroidTaskDispatcher(activity.mode == 1 ? 6 : 5, this, value));
            return;
        }
        VideoInfo info = (VideoInfo) value;
        activity.videoInformation = info;
        // The filter's input and output sizes are both the video's displayed size: a 1080 x 1920
        // video gives two 1080 x 1920 sizes and a 1080 x 1920 clear bitmap.
        Size size = new Size(info.width, info.height);
        // No background is chosen yet: a clear one until the first thumbnail is applied.
        Bitmap clear = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        activity.chromaKeyFilter = new ChromaKeyFilter(activity.appContext, clear, size, size);
        // The preview starts with the sliders' values, as a save would use them.
        activity.chromaKeyFilter.borderWidth = (float) activity.controlsBinding.borderSeekBar.getValue();
        activity.chromaKeyFilter.alphaThreshold = (float) activity.controlsBinding.thresholdSeekBar.getValue();
        // Progress is dismissed first. The preview build (TaskDispatcher 3) is posted rather than
        // run, so it happens only after this callback has returned.
        activity.dismissProgress();
        activity.mainHandler.post(new TaskDispatcher(this, 3));
    }

    @Override
    public void onError(Throwable error) {
        activity.rendering = false;
        activity.dismissProgress();
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
        // Without the video's information there is no preview to work on.
        if (kind == 0) {
            activity.finish();
        }
    }
}
