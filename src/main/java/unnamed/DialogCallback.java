/*
 * Carries out the video background screen's save and probe work and reacts to its sheet and list,
 * all against the same activity. subscribe is the body of a task: it reports either a result or an
 * error to the CancellableTask it is given. A save over a background video instead builds a
 * TaskBuilder around VideoBackgroundCropTask. That builder gets the io and main-thread schedulers
 * and passes the outcome to VideoBackgroundObserver.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * AddVideoBackgroundActivity's work and callbacks, told apart by kind:
 * <ul>
 * <li>0: the answer of the audio sheet; saves the video over the background video
 * (VideoBackgroundCropTask) with the chosen sound.</li>
 * <li>1: the save over an image, colour or gradient: renders the video with the chroma-key filter
 * into a new file (a task).</li>
 * <li>2: the preparation: probes the picked video (a task).</li>
 * <li>3: a tapped thumbnail; the list scrolls to it, and CarouselScrollListener applies it.</li>
 * </ul>
 */
public final class DialogCallback implements ImageTask, ThumbnailListener {
    public final AddVideoBackgroundActivity activity;
    public final int kind;

    public DialogCallback(AddVideoBackgroundActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * audioSource 0 keeps the foreground video's sound, 1 the background video's.
     */
    public void onAudioSourceChosen(int audioSource) {
        activity.progressDialog.show(R.string.saving_video);
        activity.rendering = true;
        TaskBuilder task = new TaskBuilder(12, false);
        // The foreground plays at normal speed, as in the preview.
        task.first = new VideoBackgroundCropTask(activity, activity.selectedPath, activity.outputPath, 1.0, audioSource);
        task.fourth = Schedulers.io();
        task.third = Schedulers.mainThread();
        task.execute(new VideoBackgroundObserver(activity, 1));
    }

    @Override
    public void subscribe(CancellableTask task) {
        try {
            // Any kind other than 2 goes on to the render branch.
            if (kind == 2) {
                task.onSuccess(MediaUtils.probeVideoInfo(activity.appContext, activity.selectedPath));
                return;
            }
            // Sizes are read from the activity when the task runs: the video's size from
            // videoInformation and the background's from the bitmap, so both must be set before
            // the task starts.
            String output = FileUtils.newOutputFile().getAbsolutePath();
            VideoInfo info = activity.videoInformation;
            Bitmap background = activity.backgroundBitmap;
            activity.renderVideo(activity.selectedPath, output, new Size(info.width, info.height),
                    new Size(background.getWidth(), background.getHeight()), background, info.durationMs);
            // renderVideo reports no failure of its own: a render that wrote nothing failed.
            if (new File(output).length() > 0) {
                task.onSuccess(output);
            } else {
                task.onError(new Exception("The video could not be rendered"));
            }
        } catch (Exception e) {
            task.onError(e);
        }
    }

    @Override
    public void onItemClick(int position) {
        activity.controlsBinding.carousel.smoothScrollToPosition(position);
    }
}
