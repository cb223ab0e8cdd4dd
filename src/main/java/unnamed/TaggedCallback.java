package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Preconditions;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.inappmessaging.internal.RateLimitProto;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.RateLimit;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;
import java.util.HashSet;

import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

/**
 * One object standing in for many single-method callbacks. The tag picks the behaviour. Target and
 * payload are cast to the types that behaviour expects, so a tag paired with the wrong arguments
 * fails with ClassCastException when the callback runs. Methods that do not switch on the tag
 * ignore it.
 */
public final class TaggedCallback implements ImageTask, ThrowingAction, ListenerConsumer, CancelListener, OnCompleteListener, FirebaseInAppMessagingDisplay, Mapper, IndexLookup, ListenerEvent, DatabaseCallback, SynchronizationGuard.CriticalSection {
    public final int tag;
    public final Object target;
    public final Object payload;

    /**
     * Nothing here checks that the tag and the argument types agree; a mismatch only shows up at
     * the cast.
     */
    public TaggedCallback(final int tag, final Object target, final Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Runs the work for the tag and reports through the given task. Exceptions are caught and
     * passed to onError rather than thrown. Any tag not listed falls to the trim branch.
     */
    @Override
    public void subscribe(final CancellableTask cancellableTask) {
        final int tag = this.tag;
        String file = null;
        int n = 1;
        switch (tag) {
            case 26: {
                final ShareActivity shareActivity = (ShareActivity)this.target;
                final String s = (String)this.payload;
                final int defaultFlag = ShareActivity.DEFAULT_FLAG;
                try {
                    cancellableTask.onSuccess(MediaUtils.loadFromPath(shareActivity.appContext, s));
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    break;
                }
            }
            case 11: {
                final HomePageActivity homePageActivity = (HomePageActivity)this.target;
                final String s2 = (String)this.payload;
                final int default_FLAG = HomePageActivity.DEFAULT_FLAG;
                try {
                    final VideoInfo probeVideoInfo = MediaUtils.probeVideoInfo(homePageActivity.appContext, s2);
                    // The probed values are copied into a new VideoInfo whose path is the
                    // requested path s2.
                    cancellableTask.onSuccess(new VideoInfo(probeVideoInfo.fileSize, probeVideoInfo.durationMs, probeVideoInfo.frameRate, s2, probeVideoInfo.width, probeVideoInfo.height, probeVideoInfo.rotation));
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            case 0: {
                final AddImageBackgroundActivity addImageBackgroundActivity = (AddImageBackgroundActivity)this.target;
                final Bitmap bitmap = (Bitmap)this.payload;
                final int default_FLAG2 = AddImageBackgroundActivity.DEFAULT_MODE;
                try {
                    // The output path is created before the null check, so both branches use the
                    // same file.
                    file = FileUtils.createImageFile().getAbsolutePath();
                    // Without a bitmap the work moves to the UI thread with that path, and this
                    // branch reports nothing itself.
                    if (bitmap == null) {
                        addImageBackgroundActivity.runOnUiThread(new EventTask(addImageBackgroundActivity, file, cancellableTask, 0));
                        return;
                    }
                    // PNG keeps the alpha channel that a cut-out image needs.
                    BitRateCalc.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, false);
                    cancellableTask.onSuccess(file);
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            case 23: {
                final RemoveImageBackgroundActivity removeImageBackgroundActivity = (RemoveImageBackgroundActivity)this.target;
                final Bitmap mask = (Bitmap)this.payload;
                final int defaultFlags = RemoveImageBackgroundActivity.DEFAULT_FLAGS;
                Bitmap scaledMask = null;
                Bitmap result = null;
                try {
                    // The mask is scaled to the source size so cutOut combines images of equal
                    // dimensions.
                    scaledMask = WindowUtils.scaleBitmap(mask, removeImageBackgroundActivity.sourceBitmap.getWidth(), removeImageBackgroundActivity.sourceBitmap.getHeight());
                    result = WindowUtils.cutOut(removeImageBackgroundActivity.sourceBitmap, scaledMask);
                    file = FileUtils.createImageFile().getAbsolutePath();
                    BitRateCalc.saveBitmap(result, file, Bitmap.CompressFormat.PNG, false);
                    cancellableTask.onSuccess(file);
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                }
                finally {
                    // Intermediate bitmaps are released whatever the outcome
                    WindowUtils.recycleSafely(scaledMask);
                    WindowUtils.recycleSafely(result);
                }
                return;
            }
            case 22: {
                final RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity)this.target;
                final Size2 size2 = (Size2)this.payload;
                final int default_STATE = RemovalBackgroundCameraActivity.DEFAULT_STATE;
                try {
                    // Feed processed camera frames to the recorder until recording stops
                    while (removalBackgroundCameraActivity.running.get()) {
                        final Bitmap currentFrame = removalBackgroundCameraActivity.binding.cameraView.getCurrentProcessedFrame();
                        final MediaRecorderWrapper overlayRenderer = removalBackgroundCameraActivity.overlayRenderer;
                        final Bitmap backgroundBitmap = removalBackgroundCameraActivity.backgroundBitmap;
                        final boolean useBackCamera = removalBackgroundCameraActivity.useBackCamera;
                        // The three fields are written under the renderer's lock, so a reader
                        // holding it sees frame, background and camera choice from the same pass.
                        synchronized (overlayRenderer.lock) {
                            overlayRenderer.frame = currentFrame;
                            overlayRenderer.background = backgroundBitmap;
                            overlayRenderer.backCamera = useBackCamera;
                        }
                    }
                    // Reset and release run even if stop throws.
                    try {
                        removalBackgroundCameraActivity.overlayRenderer.stop();
                    }
                    finally {
                        removalBackgroundCameraActivity.overlayRenderer.reset();
                        removalBackgroundCameraActivity.overlayRenderer.release();
                    }
                    // Cleared so later code sees null instead of the released renderer.
                    removalBackgroundCameraActivity.overlayRenderer = null;
                    final String absolutePath = FileUtils.createVideoFile().getAbsolutePath();
                    final ChronometerState recordTimer = removalBackgroundCameraActivity.recordTimer;
                    // The length given to the statistics callback comes from the timer: the live
                    // value while it runs, the saved value otherwise. A zero falls back to the
                    // duration probed from the recorded file.
                    long n2;
                    if (recordTimer.running) {
                        n2 = recordTimer.elapsedMillis;
                    }
                    else {
                        n2 = recordTimer.savedElapsedMillis;
                    }
                    long j;
                    if ((j = n2) == 0L) {
                        j = MediaUtils.probeVideoInfo(removalBackgroundCameraActivity.appContext, removalBackgroundCameraActivity.outputPath).durationMs;
                    }
                    // Older sessions are cleared and the statistics callback is set before the
                    // resize starts, so the callback observes this run with length j.
                    FFmpegKitConfig.clearSessions();
                    FFmpegKitConfig.enableStatisticsCallback(new OutputSurface(removalBackgroundCameraActivity, j, 1));
                    final ReturnCode returnCode = FFmpegKit.execute(ExoLogger.buildResizeCommand(size2.width, size2.height, removalBackgroundCameraActivity.outputPath, absolutePath)).getReturnCode();
                    final String outputPath = removalBackgroundCameraActivity.outputPath;
                    try {
                        // Either way the task succeeds. On a good return code the raw recording is
                        // deleted and the resized file is reported. Otherwise the raw recording
                        // path is reported.
                        if (ReturnCode.isSuccess(returnCode)) {
                            PathUtils.delete(PathUtils.toFile(outputPath));
                            cancellableTask.onSuccess(absolutePath);
                            return;
                        }
                        cancellableTask.onSuccess(outputPath);
                        return;
                    }
                    catch (Exception e) {
                        cancellableTask.onError(e);
                        return;
                    }
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            case 25: {
                final FrameRequest frameRequest = (FrameRequest)this.target;
                final MediaMetadataRetriever mediaMetadataRetriever = (MediaMetadataRetriever)this.payload;
                try {
                    // Zero milliseconds becomes -1 µs; for getFrameAtTime a negative time asks for
                    // a representative frame. Other values go to microseconds, e.g. 1500 ms to
                    // 1,500,000 µs.
                    final long timeMs = frameRequest.timeMs;
                    long timeUs;
                    if (timeMs == 0L) {
                        timeUs = -1L;
                    }
                    else {
                        timeUs = timeMs * 1000L;
                    }
                    Bitmap frame;
                    // From API 27 scaling is left to ScaledFrameGrabber. Older versions fetch the
                    // full frame and scale it here.
                    if (Build.VERSION.SDK_INT >= 27) {
                        frame = ScaledFrameGrabber.getScaledFrame(mediaMetadataRetriever, timeUs);
                    }
                    else {
                        final Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs);
                        frame = frameAtTime;
                        if (frameAtTime != null) {
                            final int width = frameAtTime.getWidth();
                            final int height = frameAtTime.getHeight();
                            final int max = Math.max(width, height);
                            // Limit the longer side to 256 px
                            if (max > 256) {
                                // Example: 1920 x 1080 gives scale 0.1333 and a 256 x 144 bitmap.
                                // Frames whose longer side is at most 256 are kept as fetched.
                                final float scale = 256.0f / max;
                                frame = Bitmap.createScaledBitmap(frameAtTime, ViewFinder.roundToInt(width * scale), ViewFinder.roundToInt(height * scale), true);
                            }
                        }
                    }
                    // A missing frame is reported as an error rather than passed on as null.
                    if (frame == null) {
                        cancellableTask.onError(new NullPointerException("Failed to retrieve bitmap"));
                        return;
                    }
                    cancellableTask.onSuccess(frame);
                    return;
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                    return;
                }
            }
            default: {
                final TrimVideoActivity trimVideoActivity = (TrimVideoActivity)this.target;
                final String s3 = (String)this.payload;
                final int defaultCode = TrimVideoActivity.defaultCode;
                try {
                    // Trims the selected video between startMillis and endMillis into the path s3.
                    file = trimVideoActivity.selectedPath;
                    final AbstractSession execute = FFmpegKit.execute(ExoLogger.buildTrimCommand(trimVideoActivity.startMillis, file, s3, trimVideoActivity.endMillis));
                    final CancellableTask trimTask = trimVideoActivity.trimTask;
                    // n starts at 1 and drops to 0 when the activity has no trim task or that task
                    // is cancelled. The session is then cancelled.
                    if (trimTask == null || trimTask.cancelled) {
                        n = 0;
                    }
                    if (n == 0) {
                        execute.cancel();
                    }
                    // Only a success return code reports s3. Any other code becomes a generic trim
                    // error.
                    if (ReturnCode.isSuccess(execute.getReturnCode())) {
                        cancellableTask.onSuccess(s3);
                        return;
                    }
                    cancellableTask.onError(new Exception("FFMPEG Failed to trim the video"));
                }
                catch (Exception e) {
                    cancellableTask.onError(e);
                }
                break;
            }
        }
    }

    /**
     * Forwards the load event to the listener with the ring buffer's index and media id.
     */
    @Override
    public void accept(final Object o) {
        final RingBuffer ringBuffer = (RingBuffer)this.target;
        final LoadEventInfo loadEventInfo = (LoadEventInfo)this.payload;
        ((MediaSourceEventListener)o).onLoadEvent(ringBuffer.index, (MediaId)ringBuffer.mediaId, loadEventInfo);
    }

    /**
     * Any tag other than 21, 17, 15, 14 and 13 goes to the SQLiteEventStore branch. Each branch
     * passes target, payload and o on unchanged.
     */
    @Override
    public Object apply(final Object o) {
        switch (this.tag) {
            default: {
                return SQLiteEventStore.i((SQLiteEventStore)this.target, (String)this.payload, (SQLiteDatabase)o);
            }
            case 21: {
                return RateLimiterClient.f((RateLimitProto.RateLimit)this.target, (RateLimit)this.payload, (RateLimitProto.Counter)o);
            }
            case 17: {
                return InAppMessageStreamManager.E((InAppMessageStreamManager)this.target, (CampaignImpressionList)this.payload, (InstallationIdResult)o);
            }
            case 15: {
                return InAppMessageStreamManager.a((InAppMessageStreamManager)this.target, (TriggerEvent)this.payload, (CampaignImpressionList)o);
            }
            case 14: {
                return ImpressionStorageClient.b((ImpressionStorageClient)this.target, (HashSet)this.payload, (CampaignImpressionList)o);
            }
            case 13: {
                return ImpressionStorageClient.d((ImpressionStorageClient)this.target, (CampaignImpression)this.payload, (CampaignImpressionList)o);
            }
        }
    }

    /**
     * Scores a codec for the format. The score is 0 unless its MIME type equals format.o or the
     * alternative type from CodecUtils. It is 1 only when both the format and its profile are
     * supported, so scores are always 0 or 1.
     */
    @Override
    public int getScore(final Object o) {
        final Context context = (Context)this.target;
        final androidx.media3.common.b format = (androidx.media3.common.b)this.payload;
        final CodecInfo codecInfo = (CodecInfo)o;
        final String mimeType = codecInfo.mimeType;
        final int n = 0;
        if (!mimeType.equals(format.o) && !mimeType.equals(CodecUtils.getAlternativeMimeType(format))) {
            return n;
        }
        int n2;
        if (codecInfo.isFormatSupported(context, format, false) && codecInfo.isProfileSupported(format)) {
            n2 = 1;
        }
        else {
            n2 = n;
        }
        return n2;
    }

    @Override
    public void displayMessage(final InAppMessage inAppMessage, final FirebaseInAppMessagingDisplayCallbacks firebaseInAppMessagingDisplayCallbacks) {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a((com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay)this.target, (Activity)this.payload, inAppMessage, firebaseInAppMessagingDisplayCallbacks);
    }

    @Override
    public Object execute() {
        return Uploader.e((Uploader)this.target, (Iterable)this.payload);
    }

    @Override
    public void invoke(final Object o) {
        final AnalyticsEventTime eventTime = (AnalyticsEventTime)this.target;
        final LoadEventInfo loadEventInfo = (LoadEventInfo)this.payload;
        final PlaybackMetricsTracker playbackMetricsTracker = (PlaybackMetricsTracker)o;
        final MediaId d = eventTime.mediaId;
        // Events with no media id are skipped. A load event without a track format makes
        // checkNotNull throw.
        if (d != null) {
            final TaggedTuple change = new TaggedTuple(21, (androidx.media3.common.b)Preconditions.checkNotNull(loadEventInfo.trackFormat), playbackMetricsTracker.sessionIdHolder.getSessionId(eventTime.index, Preconditions.checkNotNull(d)));
            final int a = loadEventInfo.trackType;
            // Track types 0 and 2 share one slot; 1 and 3 each have their own
            if (a == 0 || a == 2) {
                playbackMetricsTracker.videoFormatChange = change;
            }
            else if (a == 1) {
                playbackMetricsTracker.audioFormatChange = change;
            }
            else if (a == 3) {
                playbackMetricsTracker.textFormatChange = change;
            }
        }
    }

    /**
     * Tag 4 ends the animator of a cancelled operation, which moves it to its final values instead
     * of leaving it midway. Every other tag cancels the job before running the dispatcher.
     */
    @Override
    public void onCancel() {
        final int tag = this.tag;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (tag) {
            case 4: {
                final Animator animator = (Animator)target;
                final androidx.fragment.app.x operation = (androidx.fragment.app.x)payload;
                animator.end();
                if (androidx.fragment.app.t.G(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                }
                return;
            }
            default: {
                final CancelableJob job = (CancelableJob)target;
                final AndroidTaskDispatcher androidTaskDispatcher = (AndroidTaskDispatcher)payload;
                job.cancel();
                androidTaskDispatcher.run();
                return;
            }
        }
    }

    /**
     * Tag 8 hands the completed task to EnhancedIntentService. Every other tag treats the task as
     * a segmentation result and builds the composed image.
     */
    @Override
    public void onComplete(final Task task) {
        switch (this.tag) {
            case 8: {
                EnhancedIntentService.b((EnhancedIntentService)this.target, (Intent)this.payload, task);
                return;
            }
            default: {
                final DialogHelper dialogHelper = (DialogHelper)this.target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.payload;
                // The completed task becomes the source's result, so the next line reads this
                // task's own result. getResult throws if that task failed.
                taskCompletionSource.setResult(task);
                final SegmentationMask segmentationMask = (SegmentationMask)((Task)taskCompletionSource.getTask().getResult()).getResult();
                final ByteBuffer buffer = segmentationMask.getBuffer();
                final int width = segmentationMask.getWidth();
                final int height = segmentationMask.getHeight();
                final int[] pixels = WindowUtils.maskBufferToPixels(buffer, width, height);
                final Bitmap.Config argb_8888 = Bitmap.Config.ARGB_8888;
                // createBitmap from an int array returns an immutable bitmap, so a mutable copy is
                // made and the original is recycled straight away.
                final Bitmap maskBitmap = Bitmap.createBitmap(pixels, width, height, argb_8888);
                final Bitmap copy = maskBitmap.copy(argb_8888, true);
                maskBitmap.recycle();
                final Bitmap result = WindowUtils.composeWithMask(dialogHelper.sourceBitmap, copy);
                // The mask copy is recycled only after the composite has been built from it.
                copy.recycle();
                final ActivityHolder b = dialogHelper.resultHolder;
                // new Handler() binds to the calling thread's Looper. The result is posted there
                // 1500 ms later.
                new Handler().postDelayed(new DeferredTask(26, b, result), 1500L);
                return;
            }
        }
    }

    /**
     * Any tag other than 7, 6, 5 and 1 goes to RateLimiterClient.
     */
    @Override
    public void run() {
        final int tag = this.tag;
        final Object target = this.target;
        final Object payload = this.payload;
        switch (tag) {
            default: {
                RateLimiterClient.e((RateLimiterClient)target, (RateLimitProto.RateLimit)payload);
                return;
            }
            case 7: {
                DisplayCallbacksImpl.j((DisplayCallbacksImpl)target, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason)payload);
                return;
            }
            case 6: {
                DisplayCallbacksImpl.f((DisplayCallbacksImpl)target, (Action)payload);
                return;
            }
            case 5: {
                DisplayCallbacksImpl.d((DisplayCallbacksImpl)target, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType)payload);
                return;
            }
            case 1: {
                CampaignCacheClient.e((CampaignCacheClient)target, (FetchEligibleCampaignsResponse)payload);
                return;
            }
        }
    }
}
