// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// AndroidTaskDispatcher (AndroidTaskDispatcher in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in AndroidTaskDispatcher.java.

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.inappmessaging.ExperimentPayloadProto;
import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper;
import com.google.firebase.messaging.ImageDownload;
import com.ironsource.A9;
import com.ironsource.Ae;
import com.ironsource.D5;
import com.ironsource.Fa;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.ironsourceads.interstitial.InterstitialAd;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

        // Only case 25 reads changed, and it assigns it on every path before use.
        boolean changed = true;
        boolean samePosition;
        boolean sameMediaId;
        // Any opcode without its own case, including negatives and values above 28, falls to
        // default and is cast as a Map and D5.

            case 0:
                A9.c((IronSourceError)this.target, (A9)this.argument);
            case 1:
                A9.b((InterstitialAd)this.target, (A9)this.argument);
            case 2:
                AbtIntegrationHelper.a((AbtIntegrationHelper)this.target, (ArrayList)this.argument);
            case 3:
                AbtIntegrationHelper.b((AbtIntegrationHelper)this.target, (ExperimentPayloadProto.ExperimentPayload)this.argument);

                ViewFinder.showMessage(imageActivity.contentView, R.string.image_saved);
                imageActivity.hideProgress();

            case 7:
                Ae.j((com.ironsource.re)this.argument, (IronSourceError)this.target);
            case 8:
                ((com.google.common.util.concurrent.t)this.target).b((ImmutableCollection)this.argument);
            case 9:
                ReleasableRunner runner = (ReleasableRunner)this.target;
                Runnable action = (Runnable)this.argument;

                // release() runs even when action throws. The exception still propagates out of
                // run().
                try {
                    action.run();
                } finally {
                    runner.release();
            case 10:
                LoaderHolder loaderHolder = (LoaderHolder)this.target;
                DeferredTask deferred = (DeferredTask)this.argument;
                // prepare() runs outside the lock. Only drain and the deferred task are kept
                // together under queue.lock.
                loaderHolder.loader.prepare();
                LockedQueue queue = loaderHolder.queue;
                synchronized(queue.lock) {
                    queue.drain();
                    deferred.run();
                    // Leaving the synchronized block through break still releases the lock.
            case 11:
                Context context = (Context)this.target;
                PendingCallback callback = (PendingCallback)this.argument;
                // The static field is set before complete(), so code woken by the callback sees
                // the AudioManager.
                AudioEntry.audioManager = (AudioManager)context.getSystemService("audio");
                callback.complete();
            case 12:
                SessionHolder3 sessionHolder = (SessionHolder3)this.target;
                AudioRouteCallback routeCallback = (AudioRouteCallback)this.argument;
                SessionState sessionState = sessionHolder.state;
                String buildName = BuildInfo.NAME;
                CallbackDispatcher.dispatch(sessionState.owner.callbacks, routeCallback);
            case 13:
                dispatchStateEvent();
            case 14:
                TaskBuilder routingTask = (TaskBuilder)this.target;
                AudioDeviceInfo routedDevice = AudioRoutingHelper.getRoutedDevice((AudioRouting)this.argument);
                // No device means nothing is posted. Otherwise the comparison and update in case
                // 15 run on the handler's thread.
                if (routedDevice != null) {
                    ((Handler)routingTask.handler).post(new AndroidTaskDispatcher(15, routingTask, routedDevice));
            case 15:
                TaskBuilder deviceTask = (TaskBuilder)this.target;
                AudioDeviceInfo device = (AudioDeviceInfo)this.argument;
                if ((AudioRouteSession)deviceTask.session != null) {
                    AudioRouteState routeState = ((AudioRouteManager)((TaggedAdapter)deviceTask.adapter).owner).routeState;
                    // An unchanged device is ignored, so the sticky HDMI intent is only read again
                    // and update() only runs when routing really moves.
                    if (routeState != null && !device.equals(routeState.device)) {
                        routeState.device = device;
                        Context routeContext = routeState.context;
                        AudioConfig config = routeState.config;
                        List devices = routeState.getDevices();
                        ImmutableList defaults = HdmiAudioHelper.DEFAULTS;
                        // Passing a null receiver only returns the current sticky HDMI plug intent
                        // and registers nothing.
                        routeState.update(HdmiAudioHelper.create(routeContext, routeContext.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), config, device, devices));
            case 16:
                ValueTransform transform = (ValueTransform)this.target;
                // The new value is stored even when the post is skipped. If the dispatcher's
                // looper thread has died, no ValueUpdate is delivered for it.
                Object newValue = ((StateMapper)this.argument).apply(transform.value);
                transform.value = newValue;
                ValueUpdate valueUpdate = new ValueUpdate(transform, newValue, 1);
                HandlerDispatcher dispatcher = (HandlerDispatcher)transform.dispatcher;
                if (dispatcher.handler.getLooper().getThread().isAlive()) {
                    dispatcher.post(valueUpdate);
            case 17:
                Callables.a((Supplier)this.target, (Runnable)this.argument);

                ViewFinder.showMessage(cameraActivity.contentView, R.string.image_saved);
                cameraActivity.taskRunner.execute(new CallbackTask(14, chromaHolder, photoPath));
            case 19:
                ComponentActivity activity = (ComponentActivity)this.target;
                LifecycleCallback lifecycleCallback = (LifecycleCallback)this.argument;
                int activityFlag = ComponentActivity.b;
                activity.getLifecycle().a(new ActivityLifecycleObserver(0, lifecycleCallback, activity));
            case 20:
                com.google.android.material.datepicker.f formatter = (com.google.android.material.datepicker.f)this.target;
                String pattern = (String)this.argument;
                TextInputLayout layout = formatter.a;
                DateFormat dateFormat = formatter.c;
                Context layoutContext = layout.getContext();
                // Spaces in the pattern and the example date become char 160, a no-break space, so
                // the error text does not wrap inside them.
                layout.setError(layoutContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format) + "\n" + String.format(layoutContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_use), pattern.replace(' ', (char)160)) + "\n" + String.format(layoutContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_example), dateFormat.format(new Date(CalendarHelper.today().getTimeInMillis())).replace(' ', (char)160)));
                formatter.a();
            case 21:
                MediaSourceHolder sourceHolder = (MediaSourceHolder)this.target;
                androidx.media3.common.b mediaItem = (androidx.media3.common.b)this.argument;
                MediaSourceManager manager = sourceHolder.manager;
                // With no active users or a released holder, nothing is created and mediaItem is
                // dropped. A null manager.host throws NullPointerException from checkNotNull.
                if (manager.activeCount != 0 && !sourceHolder.released) {
                    sourceHolder.source = manager.createSource(Preconditions.checkNotNull(manager.host), sourceHolder.id, mediaItem, false);
                    manager.holders.add(sourceHolder);
            case 22:
                ViewBoundsHelper.setBounds((View)this.target, (Rect)this.argument);
            case 23:
                androidx.fragment.app.e transitionEffect = (TransitionCompletion)this.target;
                androidx.fragment.app.x operation = (androidx.fragment.app.x)this.argument;
                transitionEffect.a();
                if (androidx.fragment.app.t.G(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");

            case 24:
                CallbackTask callbackTask = (CallbackTask)this.target;
                SessionEvent event = (SessionEvent)this.argument;
                ViewModelHolder viewModelHolder = (ViewModelHolder)callbackTask.owner;
                viewModelHolder.eventSink.accept(event);
            case 25:
                PlayerHolder player = (PlayerHolder)this.target;
                PlayerUpdate playerUpdate = (PlayerUpdate)this.argument;
                // Counts from batched updates are subtracted, and the state is applied only when
                // the total lands exactly on 0.
                int remaining = player.pendingCount -= playerUpdate.count;
                // The reason stays pending across the batch and is cleared only after the final
                // update.
                if (playerUpdate.hasReason) {
                    player.pendingReason = playerUpdate.reason;
                    player.hasPendingReason = true;

                if (remaining == 0) {
                    Timeline newTimeline = ((PlaybackStateSnapshot)playerUpdate.snapshot).timeline;
                    boolean wasEmpty = player.playbackState.timeline.isEmpty();
                    // A timeline going from non-empty to empty resets the masking index to -1 and
                    // the position to 0.
                    if (!wasEmpty && newTimeline.isEmpty()) {
                        player.maskingIndex = -1;
                        player.maskingPositionMs = 0L;

                    if (!newTimeline.isEmpty()) {
                        List timelines = Arrays.asList(((MediaUtil)newTimeline).timelines);
                        // The new timeline must hold one child per period holder; otherwise
                        // checkState throws IllegalStateException.
                        Preconditions.checkState(timelines.size() == player.periodHolders.size());

                        for(int index = 0; index < timelines.size(); ++index) {
                            ((PeriodHolder)player.periodHolders.get(index)).timeline = (Timeline)timelines.get(index);

                    // Long.MIN_VALUE + 1 and -1 act as unset markers and stay so unless a change
                    // is found below.
                    long positionMs = -9223372036854775807L;
                    int windowIndex = -1;
                    if (player.hasPendingReason) {
                        boolean bothEmpty = ((PlaybackStateSnapshot)playerUpdate.snapshot).timeline.isEmpty() && player.playbackState.timeline.isEmpty();
                        sameMediaId = ((PlaybackStateSnapshot)playerUpdate.snapshot).mediaId.equals(player.playbackState.mediaId);
                        samePosition = ((PlaybackStateSnapshot)playerUpdate.snapshot).startPosition == player.playbackState.position;
                        // No change is reported when both timelines are empty, or when media id
                        // and start position both match.
                        if (bothEmpty || sameMediaId && samePosition) {
                            changed = false;
                        } else {
                            changed = true;

                        if (changed) {
                            windowIndex = player.currentIndex();
                            // Ads and empty timelines use the raw start position. Otherwise the
                            // period offset is added: start 5000 with offset 2000 gives 7000.
                            if (newTimeline.isEmpty() || ((PlaybackStateSnapshot)playerUpdate.snapshot).mediaId.isAd()) {
                                positionMs = ((PlaybackStateSnapshot)playerUpdate.snapshot).startPosition;
                            } else {
                                PlaybackStateSnapshot snapshot = (PlaybackStateSnapshot)playerUpdate.snapshot;
                                MediaId mediaId = snapshot.mediaId;
                                long startPosition = snapshot.startPosition;
                                Object periodUid = mediaId.periodUid;
                                PeriodWindow period = player.period;
                                // getPeriod fills player.period in place, which the next line
                                // reads.
                                newTimeline.getPeriod(periodUid, period);
                                positionMs = startPosition + period.offset;
                    } else {
                        changed = false;

                    // Cleared before updateState, so the next batch starts without a pending
                    // reason.
                    player.hasPendingReason = false;
                    player.updateState((PlaybackStateSnapshot)playerUpdate.snapshot, 1, changed, player.pendingReason, positionMs, windowIndex, false);
            case 26:
                Fa.p((LevelPlayAdError)this.target, (Fa)this.argument);
            case 27:
                Fa.n((Fa)this.target, (LevelPlayBannerAdViewListener)this.argument);
            case 28:
                ImageDownload.a((ImageDownload)this.target, (TaskCompletionSource)this.argument);
            default:
                InlineStoreActivity.b((Map)this.target, (D5)this.argument);

     * Shortcut for opcode 7. The listener goes into argument and the error into target, matching
     * the casts in case 7.
    public AndroidTaskDispatcher(com.ironsource.re listener, IronSourceError error) {
        this.opcode = 7;
        this.argument = listener;
        this.target = error;


     * helper is not stored; only view and bounds reach case 22.
    public AndroidTaskDispatcher(ViewBoundsHelper helper, View view, Rect bounds) {
        this.opcode = 22;
        this.target = view;
        this.argument = bounds;

     * Handles case 13. The empty synchronized block holds no lock during the send; a null argument
     * throws NullPointerException there.
    private final void dispatchStateEvent() {
        SessionHolder3 holder = (SessionHolder3)this.target;
        // Waits until no other thread holds the lock before dispatching.
        synchronized((LockHolder)this.argument) {
        SessionState state = holder.state;
        String buildName = BuildInfo.NAME;
        EventDispatcher events = state.owner.events;
        events.sendEvent(events.createEventTime(events.tracker.current), 1013, new EventPayload(3));
