// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// TaggedCallback (TaggedCallback in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in TaggedCallback.java.

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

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

import java.util.HashSet;

public final class TaggedCallback implements ImageTask, ThrowingAction, ListenerConsumer, CancelListener, OnCompleteListener, FirebaseInAppMessagingDisplay, Mapper, IndexLookup, ListenerEvent, DatabaseCallback, SynchronizationGuard.CriticalSection {

                    cancellableTask.onSuccess(MediaUtils.loadFromPath(shareActivity.appContext, s));

                    scaledMask = WindowUtils.scaleBitmap(mask, removeImageBackgroundActivity.sourceBitmap.getWidth(), removeImageBackgroundActivity.sourceBitmap.getHeight());
                    result = WindowUtils.cutOut(removeImageBackgroundActivity.sourceBitmap, scaledMask);

                        final Bitmap currentFrame = removalBackgroundCameraActivity.binding.cameraView.getCurrentProcessedFrame();
                        final MediaRecorderWrapper overlayRenderer = removalBackgroundCameraActivity.overlayRenderer;

                        removalBackgroundCameraActivity.overlayRenderer.stop();

                        removalBackgroundCameraActivity.overlayRenderer.reset();
                        removalBackgroundCameraActivity.overlayRenderer.release();

                    removalBackgroundCameraActivity.overlayRenderer = null;

            case 25: {
                final FrameRequest frameRequest = (FrameRequest)this.target;
                final MediaMetadataRetriever mediaMetadataRetriever = (MediaMetadataRetriever)this.payload;
                    // Zero milliseconds becomes -1 µs; for getFrameAtTime a negative time asks for
                    // a representative frame. Other values go to microseconds, e.g. 1500 ms to
                    // 1,500,000 µs.
                    final long timeMs = frameRequest.timeMs;
                    long timeUs;
                    if (timeMs == 0L) {
                        timeUs = -1L;
                        timeUs = timeMs * 1000L;
                    Bitmap frame;
                    // From API 27 scaling is left to ScaledFrameGrabber. Older versions fetch the
                    // full frame and scale it here.
                    if (Build.VERSION.SDK_INT >= 27) {
                        frame = ScaledFrameGrabber.getScaledFrame(mediaMetadataRetriever, timeUs);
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
                    // A missing frame is reported as an error rather than passed on as null.
                    if (frame == null) {
                        cancellableTask.onError(new NullPointerException("Failed to retrieve bitmap"));
                    cancellableTask.onSuccess(frame);

     * Forwards the load event to the listener with the ring buffer's index and media id.
    public void accept(final Object o) {
        final RingBuffer ringBuffer = (RingBuffer)this.target;
        final LoadEventInfo loadEventInfo = (LoadEventInfo)this.payload;
        ((MediaSourceEventListener)o).onLoadEvent(ringBuffer.index, (MediaId)ringBuffer.mediaId, loadEventInfo);

     * Any tag other than 21, 17, 15, 14 and 13 goes to the SQLiteEventStore branch. Each branch
     * passes target, payload and o on unchanged.
    public Object apply(final Object o) {
                return SQLiteEventStore.i((SQLiteEventStore)this.target, (String)this.payload, (SQLiteDatabase)o);
            case 21: {
                return RateLimiterClient.f((RateLimitProto.RateLimit)this.target, (RateLimit)this.payload, (RateLimitProto.Counter)o);
            case 17: {
                return InAppMessageStreamManager.E((InAppMessageStreamManager)this.target, (CampaignImpressionList)this.payload, (InstallationIdResult)o);
            case 15: {
                return InAppMessageStreamManager.a((InAppMessageStreamManager)this.target, (TriggerEvent)this.payload, (CampaignImpressionList)o);
            case 14: {
                return ImpressionStorageClient.b((ImpressionStorageClient)this.target, (HashSet)this.payload, (CampaignImpressionList)o);
            case 13: {
                return ImpressionStorageClient.d((ImpressionStorageClient)this.target, (CampaignImpression)this.payload, (CampaignImpressionList)o);

     * Scores a codec for the format. The score is 0 unless its MIME type equals format.o or the
     * alternative type from CodecUtils. It is 1 only when both the format and its profile are
     * supported, so scores are always 0 or 1.
    public int getScore(final Object o) {
        final Context context = (Context)this.target;
        final androidx.media3.common.b format = (androidx.media3.common.b)this.payload;
        final CodecInfo codecInfo = (CodecInfo)o;
        final String mimeType = codecInfo.mimeType;
        final int n = 0;
        if (!mimeType.equals(format.o) && !mimeType.equals(CodecUtils.getAlternativeMimeType(format))) {
            return n;
        int n2;
        if (codecInfo.isFormatSupported(context, format, false) && codecInfo.isProfileSupported(format)) {
            n2 = 1;
            n2 = n;
        return n2;

    public void displayMessage(final InAppMessage inAppMessage, final FirebaseInAppMessagingDisplayCallbacks firebaseInAppMessagingDisplayCallbacks) {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a((com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay)this.target, (Activity)this.payload, inAppMessage, firebaseInAppMessagingDisplayCallbacks);

    public Object execute() {
        return Uploader.e((Uploader)this.target, (Iterable)this.payload);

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
            else if (a == 1) {
                playbackMetricsTracker.audioFormatChange = change;
            else if (a == 3) {
                playbackMetricsTracker.textFormatChange = change;

     * Tag 4 ends the animator of a cancelled operation, which moves it to its final values instead
     * of leaving it midway. Every other tag cancels the job before running the dispatcher.
    public void onCancel() {
        final Object payload = this.payload;
        final Object target = this.target;
            case 4: {
                final Animator animator = (Animator)target;
                final androidx.fragment.app.x operation = (androidx.fragment.app.x)payload;
                animator.end();
                if (androidx.fragment.app.t.G(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                final CancelableJob job = (CancelableJob)target;
                final AndroidTaskDispatcher androidTaskDispatcher = (AndroidTaskDispatcher)payload;
                job.cancel();
                androidTaskDispatcher.run();

     * Tag 8 hands the completed task to EnhancedIntentService. Every other tag treats the task as
     * a segmentation result and builds the composed image.

            case 8: {
                EnhancedIntentService.b((EnhancedIntentService)this.target, (Intent)this.payload, task);


     * Any tag other than 7, 6, 5 and 1 goes to RateLimiterClient.
    public void run() {
        final Object target = this.target;
        final Object payload = this.payload;
                RateLimiterClient.e((RateLimiterClient)target, (RateLimitProto.RateLimit)payload);
            case 7: {
                DisplayCallbacksImpl.j((DisplayCallbacksImpl)target, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason)payload);
            case 6: {
                DisplayCallbacksImpl.f((DisplayCallbacksImpl)target, (Action)payload);
            case 5: {
                DisplayCallbacksImpl.d((DisplayCallbacksImpl)target, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType)payload);
            case 1: {
                CampaignCacheClient.e((CampaignCacheClient)target, (FetchEligibleCampaignsResponse)payload);
