/*
 * Runs two jobs, chosen by which interface is used. As an ImageTask it segments the cut-out
 * screen's photo. As a MediaPlayer prepared-listener it finishes setting up a video input. The
 * target is cast to the type each job expects, so a TaggedTask must be built with the matching
 * object. For segmentation, the stored model index picks the path: one path answers synchronously
 * through the CancellableTask, the other hands off to a gms Task callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * Background jobs run through TaskBuilder, by tag. 8: cut the person out of the cut-out screen's
 * photo with the model chosen in Settings (currentModelIndex 0 Google selfie segmentation, 1 Huawei
 * image segmentation). 26: VideoInputFilter's player is prepared: the input is ready, the view
 * takes the video's size, the video starts if it was asked to, and the frame callback is told.
 */
public final class TaggedTask implements ImageTask, MediaPlayer.OnPreparedListener {
    public final Object target;
    public final int tag;

    public TaggedTask(Object target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    /**
     * Huawei's analyser answers on this thread, so its cut-out goes to the task's observer
     * (ResultCallback 0). ML Kit answers through a gms Task on the main thread: TaggedCallback
     * composes the cut-out there and DeferredTask 26 shows it, so the observer is not called.
     */
    @Override
    public void subscribe(CancellableTask task) {
        // The cast runs outside the try, so a target of any other type throws ClassCastException
        // out of subscribe. TaskBuilder.start catches that throw and reports it as an error.
        RemoveImageBackgroundActivity activity = (RemoveImageBackgroundActivity) target;
        Bitmap source = activity.originalBitmap;
        try {
            // A missing setting reads as 0, so Google's selfie model is the default; any value
            // other than 1 also takes that path.
            int model = AppSettings.getPreferences("").preferences.getInt("currentModelIndex", 0);
            if (model == 1) {
                // Analyser type 0 is body segmentation; only the cut-out foreground is needed.
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                        .setExact(true)
                        .setAnalyzerType(0)
                        .setScene(MLImageSegmentationSetting.FOREGROUND_ONLY)
                        .create();
                MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                // The frame is analysed synchronously on this thread, and the result is read at
                // key 0 of the returned SparseArray.
                SparseArray<MLImageSegmentation> results = analyzer.analyseFrame(new MLFrame.Creator().setBitmap(source).create());
                // The analyser is stopped before the result is handed on, so it is released before
                // the observer runs.
                analyzer.stop();
                task.onSuccess(results.get(0).getForeground());
                return;
            }
            // The request keeps the source bitmap and the activity. Both the activity and the
            // completion callback hold the same request.
            SegmentationRequest request = new SegmentationRequest(source, new ActivityHolder(activity));
            activity.segmentationRequest = request;
            // Single-image mode is ML Kit's setting for one still photo rather than a stream of
            // camera frames.
            SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder()
                    .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                    .build();
            // process returns at once, so the try covers only building and starting the request. A
            // failure inside ML Kit reaches TaggedCallback through the completion listener, not
            // task.onError.
            Segmentation.getClient(options)
                    .process(InputImage.fromBitmap(source, 0))
                    .addOnCompleteListener(new TaggedCallback(8, request, new TaskCompletionSource<>()));
        } catch (Exception e) {
            task.onError(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        VideoInputFilter input = (VideoInputFilter) target;
        // Set before anything else, so the input records that the player is prepared even when no
        // view or frame callback is attached.
        input.ready = true;
        // fitView is optional; without it the video's size is not passed on.
        if (input.fitView != null) {
            input.fitView.setContentSize(player.getVideoWidth(), player.getVideoHeight());
        }
        // Playback starts here only when startWhenPrepared is set; otherwise the player waits
        // prepared.
        if (input.startWhenPrepared) {
            player.start();
        }
        // The frame callback is told last, after the size and playback steps are done.
        if (input.frameCallback != null) {
            input.frameCallback.onPrepared(player);
        }
    }
}
