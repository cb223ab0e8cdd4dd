// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// TaskDispatcher (TaskDispatcher in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in TaskDispatcher.java.

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import android.os.Build;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.carousel.CarouselLayoutManager;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.ClosingFuture;
import com.ironsource.Ae;
import com.ironsource.Ne;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;

        int i;

            case 0:
                ServiceDelegate serviceDelegate = (ServiceDelegate) this.target;
                AbstractExecutionThreadService abstractExecutionThreadService = (AbstractExecutionThreadService) serviceDelegate.service;
                try {
                    // Lifecycle order: startUp, notifyStarted, run while still running, then
                    // shutDown and notifyStopped.
                    abstractExecutionThreadService.startUp();
                    serviceDelegate.notifyStarted();
                    if (serviceDelegate.isRunning()) {
                        try {
                            // If run throws, shutDown is still attempted. Its own failure is only
                            // logged, and the failure reported is the one from run.
                            abstractExecutionThreadService.run();
                        } catch (Throwable th) {
                            WindowUtils.checkThrowable(th);
                            try {
                                abstractExecutionThreadService.shutDown();
                            } catch (Exception e) {
                                WindowUtils.checkThrowable(e);
                                AbstractExecutionThreadService.logger.a().log(Level.WARNING, "Error while attempting to shut down the service after failure.", (Throwable) e);
                            serviceDelegate.notifyFailed(th);
                    abstractExecutionThreadService.shutDown();
                    serviceDelegate.notifyStopped();
                } catch (Throwable th2) {
                    WindowUtils.checkThrowable(th2);
                    serviceDelegate.notifyFailed(th2);
            case 1:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                Handler handler = ActivityRecreateCache.mainHandler;
                Method method = ActivityRecreateCache.relaunchMethod;
                // From API 28 a plain recreate is used.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                // i is 1 only on API 26 and 27, where the reflected relaunch method is used if it
                // was found.
                if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                    i = 0;
                } else {
                    i = 1;
                if (i != 0 && method == null) {
                    activity.recreate();
                // A plain recreate is the fallback when neither stop method exists, when the token
                // or thread field reads null, or when any reflective step throws.
                if (ActivityRecreateCache.stopMethod != null || ActivityRecreateCache.legacyStopMethod != null) {
                    try {
                        Object obj = ActivityRecreateCache.tokenField.get(activity);
                        if (obj != null) {
                            Object obj2 = ActivityRecreateCache.threadField.get(activity);
                            if (obj2 != null) {
                                Application application = activity.getApplication();
                                // Registered before the relaunch and unregistered by a post from
                                // finally, so the callbacks span only this relaunch.
                                LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                handler.post(new ConditionalPost(1, lifecycleCallbacks, obj, false));
                                try {
                                    if (i != 0) {
                                        // The arguments must match the reflected method's
                                        // parameters. Otherwise invoke throws, the catch swallows
                                        // it, and a plain recreate follows.
                                        method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                } finally {
                                    handler.post(new ConditionalPost(2, application, lifecycleCallbacks, false));
                    } catch (Throwable unused) {
                activity.recreate();

                ((LinearProgressIndicator) ((AddImageBackgroundActivity) this.target).binding.progressIndicator).setVisibility(4);

            case 4:
                Ae.h((com.ironsource.re) this.target);
            case 5:
                Ae.i((IronSourceError) this.target);
            case 6:
                Ae.f((Ne) this.target);
            case 7:
                // Frame callback: advances each registered animation by the time since its last
                // frame, then reposts itself while any remain.
                AnimationRegistry animationRegistry = (AnimationRegistry) ((AnimationRegistry) this.target).provider.registry;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList arrayList = animationRegistry.animations;
                // A second timestamp is used only for the delayed-start check. Frame timing uses
                // the first.
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    FrameAnimation frameAnimation = (FrameAnimation) arrayList.get(i2);
                    if (frameAnimation != null) {
                        ArrayMap arrayMap = animationRegistry.delayedStartTimes;
                        Long l = (Long) arrayMap.get(frameAnimation);
                        if (l != null) {
                            // still waiting for its delayed start
                            if (l.longValue() >= uptimeMillis2) {
                                continue;
                            arrayMap.remove(frameAnimation);
                        // A zero last-frame time marks the first frame. It only records the time
                        // and applies the current value.
                        if (frameAnimation.lastFrameTime == 0) {
                            frameAnimation.lastFrameTime = uptimeMillis;
                            frameAnimation.setAnimationValue(frameAnimation.value);
                        } else {
                            float durationScale = FrameAnimation.getRegistry().durationScale;
                            // Elapsed time is divided by the duration scale: 32 ms at scale 2
                            // gives 16 ms, and at scale 0.5 gives 64 ms. A zero scale gives
                            // Integer.MAX_VALUE ms instead of dividing by zero.
                            long j = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - frameAnimation.lastFrameTime) / durationScale);
                            frameAnimation.lastFrameTime = uptimeMillis;
                            boolean z = false;
                            SpringAnimation springAnimation = (SpringAnimation) frameAnimation;
                            boolean z2 = springAnimation.endRequested;
                            float f = springAnimation.pendingPosition;
                            // An end request snaps to the final position, adopting a pending one
                            // first, and finishes this frame.
                            if (z2) {
                                if (f != Float.MAX_VALUE) {
                                    springAnimation.spring.finalPosition = f;
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                springAnimation.value = (float) springAnimation.spring.finalPosition;
                                springAnimation.velocity = 0.0f;
                                springAnimation.endRequested = false;
                                z = true;
                            } else {
                                SpringForce springForce = springAnimation.spring;
                                float f2 = springAnimation.value;
                                float f3 = springAnimation.velocity;
                                // With a pending final position the step is split in half: the
                                // first half runs toward the old target, the second toward the new
                                // one. For example, 16 ms becomes two 8 ms steps.
                                if (f != Float.MAX_VALUE) {
                                    long j2 = j / 2;
                                    SpringResult result = springForce.updateValues(f2, f3, j2);
                                    SpringForce springForce2 = springAnimation.spring;
                                    springForce2.finalPosition = springAnimation.pendingPosition;
                                    // Float.MAX_VALUE marks that no position is pending.
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                    SpringResult result2 = springForce2.updateValues(result.value, result.velocity, j2);
                                    springAnimation.value = result2.value;
                                    springAnimation.velocity = result2.velocity;
                                } else {
                                    SpringResult result3 = springForce.updateValues(f2, f3, j);
                                    springAnimation.value = result3.value;
                                    springAnimation.velocity = result3.velocity;
                                springAnimation.value = Math.max(springAnimation.value, springAnimation.minValue);
                                springAnimation.value = Math.min(springAnimation.value, Float.MAX_VALUE);
                                float f4 = springAnimation.velocity;
                                SpringForce springForce3 = springAnimation.spring;
                                // Settled only when both speed and distance to the target are
                                // under their thresholds. It then snaps exactly onto the target.
                                if (Math.abs(f4) < springForce3.velocityThreshold && Math.abs(springAnimation.value - (float) springForce3.finalPosition) < springForce3.valueThreshold) {
                                    springAnimation.value = (float) springAnimation.spring.finalPosition;
                                    springAnimation.velocity = 0.0f;
                                    z = true;
                            // Clamped to the range minValue to Float.MAX_VALUE before being
                            // applied.
                            float min = Math.min(frameAnimation.value, Float.MAX_VALUE);
                            frameAnimation.value = min;
                            float max = Math.max(min, frameAnimation.minValue);
                            frameAnimation.value = max;
                            frameAnimation.setAnimationValue(max);
                            if (z) {
                                frameAnimation.end(false);
                // Finished animations leave null slots during the loop so indices stay valid. They
                // are removed afterwards, walking backwards so removal never skips an entry.
                if (animationRegistry.listDirty) {
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        if (arrayList.get(size) == null) {
                            arrayList.remove(size);
                    // Once the list is empty on API 33 and up, the duration scale listener is
                    // unregistered.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        CallbackTask callbackTask = animationRegistry.durationScaleHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) callbackTask.value);
                        callbackTask.value = null;
                    animationRegistry.listDirty = false;
                // The next frame is requested only while animations remain, so an empty list ends
                // the loop.
                if (arrayList.size() > 0) {
                    CallbackTask callbackTask2 = animationRegistry.choreographerHolder;
                    TaskDispatcher frameRunnable = animationRegistry.frameRunnable;
                    ((Choreographer) callbackTask2.value).postFrameCallback(new FrameCallback(frameRunnable));
            case 8:
                LockedQueue lockedQueue = (LockedQueue) this.target;
                // Each run counts down one pending item under the lock. Reaching zero completes
                // the queue, going below zero fails it with IllegalStateException, and a cancelled
                // queue ignores the run.
                synchronized (lockedQueue.lock) {
                    if (!lockedQueue.cancelled) {
                        long j3 = lockedQueue.pendingCount - 1;
                        lockedQueue.pendingCount = j3;
                        if (j3 <= 0) {
                            if (j3 < 0) {
                                lockedQueue.fail(new IllegalStateException());
                            lockedQueue.complete();
            case 9:
                CancellableTask task2 = (CancellableTask) this.target;
                ((Context) task2.context).unregisterReceiver((ReceiverCallback) task2.receiver);
            case 10:
                ReceiverCallback receiverCallback = (ReceiverCallback) this.target;
                if (receiverCallback.config.enabled) {
                    receiverCallback.handler.player.handleAudioEvent(3, false);
            case 11:
                ((AudioRouteState) this.target).update();
            case 12:
                ThreadGuard threadGuard = (ThreadGuard) this.target;
                // Acts only on the owner thread. From any other thread it does nothing.
                if (Thread.currentThread() != ((Thread) threadGuard.ownerThread)) {
                threadGuard.dispatchError(-1, new Logger3(7));

            case 14:
                DisposableTask disposableTask = (DisposableTask) this.target;
                ListenerHolder listenerHolder = disposableTask.listenerHolder;
                // The listener is released only while the future is neither cancelled nor
                // completed. pending is cleared either way.
                if (listenerHolder != null) {
                    FutureState futureState = (FutureState) listenerHolder.state;
                    if (!futureState.cancelled && !futureState.completed) {
                        listenerHolder.release();
                disposableTask.pending = null;

            case 16:
                com.google.android.material.slider.b slider = (com.google.android.material.slider.b) this.target;
                slider.setActiveThumbIndex(-1);
                slider.invalidate();
            case 17:
                CarouselLayoutManager.d((CarouselLayoutManager) this.target);

                ((SurfaceFitView) chromaKeyCameraActivity.binding.cameraView).refresh();

            case 20:
                ((CameraControl) this.target).setActive(true);
            case 21:
                ClosingFuture.a((AutoCloseable) this.target);
            case 22:
                RunnableHolder runnableHolder = (RunnableHolder) this.target;
                Runnable runnable = runnableHolder.runnable;
                if (runnable != null) {
                    runnable.run();
                    // Cleared after running so the runnable runs at most once. If it throws, it
                    // stays set.
                    runnableHolder.runnable = null;
            case 23:
                CloseableHelper.close((CloseableHelper) this.target);
            case 24:
                EventSink eventSink = (EventSink) this.target;
                eventSink.sendEvent(eventSink.createEventTime(), 1028, new ListenerAction(26));
                eventSink.listeners.release();
            case 25:
                ProgressTimer progressTimer = (ProgressTimer) this.target;
                // 300000 ms is five minutes. When reached, the render state is marked stalled and
                // the count restarts from zero.
                if (progressTimer.elapsedMs >= 300000L) {
                    ((RenderState) progressTimer.owner.delegate).stalled = true;
                    progressTimer.elapsedMs = 0L;
            case 26:
                MediaSourceHolder mediaSourceHolder = (MediaSourceHolder) this.target;
                // The released flag makes this idempotent: a second run neither cancels nor
                // removes again.
                if (!mediaSourceHolder.released) {
                    TaskQueue taskQueue = mediaSourceHolder.queue;
                    if (taskQueue != null) {
                        taskQueue.cancel(mediaSourceHolder.key);
                    MediaSourceCaller mediaSourceCaller = mediaSourceHolder.caller;
                    mediaSourceCaller.holders.remove(mediaSourceHolder);
                    mediaSourceHolder.released = true;
            case 27:
                ((ResultHandler) this.target).deliver(null);
            case 28:
                NotifyList.dispatch(4, (ArrayList) this.target);
            default:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.target;
                defaultTimeBar.d(false);
