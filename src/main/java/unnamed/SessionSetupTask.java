/*
 * A Runnable whose kind picks one of two unrelated jobs, with the four Object fields cast to
 * different types per kind. Kind 0 creates a playback metrics session through the system
 * MediaMetricsManager. It optionally registers the session as a listener on the player's event
 * sink, then records the session id in the shared SessionRef while holding the SyncLock monitor.
 * Any other kind passes the enabled flag and two strings to a static method.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import androidx.media3.common.util.Log;

import com.google.common.base.Preconditions;

public final class SessionSetupTask implements Runnable {
    public final int kind;
    public final Object context;
    public final boolean enabled;
    public final Object player;
    public final Object lock;

    public SessionSetupTask(int kind, Object context, Object player, Object lock, boolean enabled) {
        this.kind = kind;
        this.context = context;
        this.enabled = enabled;
        this.player = player;
        this.lock = lock;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                boolean enabled = this.enabled;
                PlayerHolder playerHolder = (PlayerHolder) this.player;
                SyncLock syncLock = (SyncLock) this.lock;
                // "media_metrics" is the system service name for MediaMetricsManager. A null
                // result ends the task with a warning, and nothing is registered or recorded.
                MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                PlaybackMetricsTracker playbackMetricsTracker = mediaMetricsManager == null ? null : new PlaybackMetricsTracker(context, mediaMetricsManager.createPlaybackSession());
                if (playbackMetricsTracker == null) {
                    Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                // With enabled false, the session is still created and its id recorded, but it is
                // not added to the listeners.
                if (enabled) {
                    EventSink eventSink = playerHolder.eventSink;
                    MetricsSession metricsSession = Preconditions.checkNotNull(playbackMetricsTracker);
                    Preconditions.checkNotNull(metricsSession);
                    eventSink.listeners.add(metricsSession);
                }
                LogSessionId sessionId = playbackMetricsTracker.playbackSession.getSessionId();
                // The id is written while holding syncLock's monitor. checkState requires the
                // stored id to still be none, so a second run against the same SessionRef throws
                // IllegalStateException.
                synchronized (syncLock) {
                    // A missing sessionRef fails with NullPointerException from checkNotNull.
                    SessionRef sessionRef = (SessionRef) Preconditions.checkNotNull(syncLock.sessionRef);
                    LogSessionId logSessionId = sessionRef.logSessionId;
                    LogSessionId noneId = LogSessionId.LOG_SESSION_ID_NONE;
                    Preconditions.checkState(SessionIdChecker.isNone(logSessionId));
                    sessionRef.logSessionId = sessionId;
                }
                return;
            default:
                // Here context holds the controller, and player and lock hold the two strings; all
                // of them are forwarded unchanged to c.
                com.ironsource.sdk.controller.v.s controller = (com.ironsource.sdk.controller.v.s) this.context;
                boolean flag = this.enabled;
                String firstArg = (String) this.player;
                String secondArg = (String) this.lock;
                com.ironsource.sdk.controller.v.s.c(controller, flag, firstArg, secondArg);
                return;
        }
    }
}
