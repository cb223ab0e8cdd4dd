package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Collects metrics for one playback session. It reports them, together with track change events,
 * by posting deferred tasks to its executor.
 */
public final class PlaybackMetricsTracker implements MetricsSession {
    public final Context context;
    public final SessionManager sessionIdHolder;
    public final PlaybackSession playbackSession;
    public final TimelineWindow period;
    public final PeriodWindow window;
    public final HashMap bufferingTimes;
    public final HashMap startTimes;
    public final long createdTimeMillis;
    public final Executor executor;
    public PlaybackMetrics.Builder metricsBuilder;
    public int sessionCount;
    public boolean metricsPending;
    public int bufferedCount;
    public int stallCount;
    public int bitrateCount;
    public int droppedFrames;
    public String activeSessionId;
    public int errorCount;
    public PlayerInfo player;
    public androidx.media3.common.b videoFormat;
    public androidx.media3.common.b audioFormat;
    public TaggedTuple videoFormatChange;
    public TaggedTuple textFormatChange;
    public androidx.media3.common.b textFormat;
    public TaggedTuple audioFormatChange;
    public boolean isPlaying;
    public int playerState;
    public boolean isBuffering;

    public PlaybackMetricsTracker(final Context context, final PlaybackSession playbackSession) {
        // The application context is kept instead of the one passed in, so an Activity is not held
        // for the tracker's lifetime.
        this.context = context.getApplicationContext();
        this.playbackSession = playbackSession;
        this.executor = LockStateBase.createExecutor();
        this.period = new TimelineWindow();
        this.window = new PeriodWindow();
        this.bufferingTimes = new HashMap();
        this.startTimes = new HashMap();
        this.createdTimeMillis = SystemClock.elapsedRealtime();
        this.sessionCount = 0;
        this.bufferedCount = 0;
        (this.sessionIdHolder = new SessionManager()).listener = this;
    }

    /**
     * True only for a non-null change whose session id (second) equals the manager's current id.
     * That id is read under the manager's lock.
     */
    public final boolean isCurrentSession(final TaggedTuple change) {
        if (change != null) {
            final String sessionId = (String)change.second;
            final SessionManager holder = this.sessionIdHolder;
            String currentSessionId;
            synchronized (holder) {
                currentSessionId = holder.currentSessionId;
            }
            if (sessionId.equals(currentSessionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and posts metrics only when a builder exists and something marked them pending. The
     * reset below always runs, so a second call posts nothing. Missing per-session times count as
     * 0.
     */
    public final void finishCurrentMetrics() {
        final PlaybackMetrics.Builder metricsBuilder = this.metricsBuilder;
        if (metricsBuilder != null && this.metricsPending) {
            MediaMetricsBuilders.setAudioUnderrunCount(metricsBuilder, this.bitrateCount);
            MediaMetricsBuilders.setVideoFramesDropped(this.metricsBuilder, this.droppedFrames);
            MediaMetricsSetters.setVideoFramesPlayed(this.metricsBuilder, this.stallCount);
            final Long startTime = (Long)this.startTimes.get(this.activeSessionId);
            MediaMetricsSetters.setNetworkTransferDuration(this.metricsBuilder, startTime == null ? 0L : startTime.longValue());
            final Long bufferingTime = (Long)this.bufferingTimes.get(this.activeSessionId);
            MediaMetricsSetters.setNetworkBytesRead(this.metricsBuilder, bufferingTime == null ? 0L : bufferingTime.longValue());
            // Source is 1 when a positive value is stored for the session, else 0.
            MediaMetricsSetters.setStreamSource(this.metricsBuilder, bufferingTime != null && bufferingTime.longValue() > 0L ? 1 : 0);
            final PlaybackMetrics playbackMetrics = this.metricsBuilder.build();
            this.executor.execute(new DeferredTask(8, this, playbackMetrics));
        }
        this.metricsBuilder = null;
        this.activeSessionId = null;
        this.bitrateCount = 0;
        this.droppedFrames = 0;
        this.stallCount = 0;
        this.videoFormat = null;
        this.audioFormat = null;
        this.textFormat = null;
        this.metricsPending = false;
    }

    /**
     * Does nothing without a media id or when its period is not in the timeline. Otherwise it
     * marks metrics pending once the fields are set.
     */
    public final void updateTimelineMetrics(final Timeline timeline, final MediaId mediaId) {
        final PlaybackMetrics.Builder metricsBuilder = this.metricsBuilder;
        if (mediaId == null) {
            return;
        }
        final int periodIndex = timeline.getIndexOfPeriod(mediaId.periodUid);
        if (periodIndex == -1) {
            return;
        }
        // getPeriod fills window. Its window index then selects the window written into period.
        timeline.getPeriod(periodIndex, this.window, false);
        timeline.getWindow(this.window.windowIndex, this.period);
        final LocalMediaConfig config = this.period.mediaItem.playbackProperties;
        int n2;
        if (config == null) {
            n2 = 0;
        }
        else {
            // Content type 0 maps to 3, 1 to 5, 2 to 4 and any other to 1. No playback properties
            // gives 0.
            final int x = BuildInfo.inferContentType(config.uri, config.mimeType);
            if (x != 0) {
                if (x != 1) {
                    if (x != 2) {
                        n2 = 1;
                    }
                    else {
                        n2 = 4;
                    }
                }
                else {
                    n2 = 5;
                }
            }
            else {
                n2 = 3;
            }
        }
        MediaMetricsSetters.setStreamType(metricsBuilder, n2);
        // -9223372036854775807L marks an unset duration
        if (this.period.durationUs != -9223372036854775807L && !this.period.isPlaceholder && !this.period.isDynamic && !this.period.isLive()) {
            // A duration is set only when it is known, not a placeholder, not dynamic and not
            // live. It is converted from microseconds to milliseconds.
            MediaMetricsSetters.setMediaDurationMillis(metricsBuilder, BuildInfo.usToMs(this.period.durationUs));
        }
        // Live items get playback type 2, all others 1.
        MediaMetricsSetters.setPlaybackType(metricsBuilder, !this.period.isLive() ? 1 : 2);
        this.metricsPending = true;
    }

    /**
     * Metrics are finished only for the active session and non-ad media. The session's stored
     * times are removed in every case.
     */
    public final void onSessionFinished(final AnalyticsEventTime eventTime, final String s) {
        final MediaId d = eventTime.mediaId;
        if ((d == null || !d.isAd()) && s.equals(this.activeSessionId)) {
            this.finishCurrentMetrics();
        }
        this.startTimes.remove(s);
        this.bufferingTimes.remove(s);
    }

    /**
     * Timestamps are relative to the tracker's creation, e.g. n2 of 5000 with creation at 2000
     * gives 3000. A null format reports the track as off. Otherwise fields equal to -1 or null are
     * left unset.
     */
    public final void reportTrackChange(final int n, final long n2, final androidx.media3.common.b b) {
        final TrackChangeEvent.Builder timeSinceCreatedMillis = MediaMetricsBuilders.newTrackChangeBuilder(n).setTimeSinceCreatedMillis(n2 - this.createdTimeMillis);
        if (b != null) {
            MediaMetricsBuilders.setTrackStateOn(timeSinceCreatedMillis);
            MediaMetricsBuilders.setTrackChangeReason(timeSinceCreatedMillis, 2);
            final String n3 = b.n;
            if (n3 != null) {
                MediaMetricsBuilders.setContainerMimeType(timeSinceCreatedMillis, n3);
            }
            final String o = b.o;
            if (o != null) {
                MediaMetricsBuilders.setSampleMimeType(timeSinceCreatedMillis, o);
            }
            final String k = b.k;
            if (k != null) {
                MediaMetricsBuilders.setCodecName(timeSinceCreatedMillis, k);
            }
            final int j = b.j;
            if (j != -1) {
                MediaMetricsBuilders.setBitrate(timeSinceCreatedMillis, j);
            }
            final int v = b.v;
            if (v != -1) {
                MediaMetricsBuilders.setWidth(timeSinceCreatedMillis, v);
            }
            final int w = b.w;
            if (w != -1) {
                MediaMetricsBuilders.setHeight(timeSinceCreatedMillis, w);
            }
            final int channelCount = b.G;
            if (channelCount != -1) {
                MediaMetricsBuilders.setChannelCount(timeSinceCreatedMillis, channelCount);
            }
            final int sampleRate = b.H;
            if (sampleRate != -1) {
                MediaMetricsSetters.setAudioSampleRate(timeSinceCreatedMillis, sampleRate);
            }
            final String d2 = b.d;
            if (d2 != null) {
                final String deviceInfo = BuildInfo.DEVICE_INFO;
                // Split "language-region" at the first dash
                final String[] split = d2.split("-", -1);
                // "en-US" gives language en and region US; "en" gives no region. The -1 limit
                // keeps an empty part, so "en-" gives region "" and it is set.
                final Pair create = Pair.create((Object)split[0], (Object)((split.length >= 2) ? split[1] : null));
                MediaMetricsSetters.setLanguage(timeSinceCreatedMillis, (String)create.first);
                final Object second = create.second;
                if (second != null) {
                    MediaMetricsBuilders.setLanguageRegion(timeSinceCreatedMillis, (String)second);
                }
            }
            final float z = b.z;
            if (z != -1.0f) {
                MediaMetricsBuilders.setVideoFrameRate(timeSinceCreatedMillis, z);
            }
        }
        else {
            MediaMetricsBuilders.setTrackStateOff(timeSinceCreatedMillis);
        }
        // Track changes also mark metrics pending before the event is posted.
        this.metricsPending = true;
        this.executor.execute(new DeferredTask(5, this, timeSinceCreatedMillis.build()));
    }
}
