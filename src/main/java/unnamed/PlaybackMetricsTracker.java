/*
 * Builds Android media metrics for one playback session and passes finished reports to an
 * executor. updateTimelineMetrics fills in stream type, duration and playback type from the
 * timeline. reportTrackChange sends a TrackChangeEvent right away. finishCurrentMetrics copies the
 * counters and the active session's map entries into the builder held in metricsBuilder, builds
 * and submits it, then clears that state. onSessionFinished calls it when the active non-ad
 * session ends, and also drops that session's entries from the two timing maps. The current
 * session id comes from the SessionManager, which gets this tracker as its listener in the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class PlaybackMetricsTracker implements MetricsSession {
    /**
     * Holds the application context of the context passed in, not the passed context itself.
     */
    public final Context context;
    public final SessionManager sessionIdHolder;
    public final PlaybackSession playbackSession;
    public final TimelineWindow period;
    public final PeriodWindow window;
    /**
     * Long values keyed by session id. The active session's entry is reported as network bytes
     * read and also sets the stream source. onSessionFinished removes the entry.
     */
    public final HashMap bufferingTimes;
    /**
     * Long values keyed by session id. The active session's entry is reported as network transfer
     * duration.
     */
    public final HashMap startTimes;
    /**
     * Taken from SystemClock.elapsedRealtime, so event times passed to reportTrackChange must use
     * the same clock.
     */
    public final long createdTimeMillis;
    public final Executor executor;
    public PlaybackMetrics.Builder metricsBuilder;
    public int sessionCount;
    /**
     * Set by updateTimelineMetrics and reportTrackChange. finishCurrentMetrics submits a report
     * only while this is true, and then clears it.
     */
    public boolean metricsPending;
    public int bufferedCount;
    public int stallCount;
    public int bitrateCount;
    public int droppedFrames;
    /**
     * The session whose metrics are being collected. Its id selects the map entries that get
     * reported, and it must match for onSessionFinished to flush.
     */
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
        this.context = context.getApplicationContext();
        this.playbackSession = playbackSession;
        // Every report built in this class is submitted through this executor.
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
     * Returns true only for a non-null change whose second element equals the SessionManager's
     * current id, which is read under that manager's lock. A null change gives false.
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
     * Submits a report only when a builder exists and metricsPending is set. The resets below run
     * either way, so a second call in a row submits nothing.
     */
    public final void finishCurrentMetrics() {
        final PlaybackMetrics.Builder metricsBuilder = this.metricsBuilder;
        if (metricsBuilder != null && this.metricsPending) {
            MediaMetricsBuilders.setAudioUnderrunCount(metricsBuilder, this.bitrateCount);
            MediaMetricsBuilders.setVideoFramesDropped(this.metricsBuilder, this.droppedFrames);
            MediaMetricsSetters.setVideoFramesPlayed(this.metricsBuilder, this.stallCount);
            // A session with no entry in a map reports 0 for that value.
            final Long startTime = (Long)this.startTimes.get(this.activeSessionId);
            MediaMetricsSetters.setNetworkTransferDuration(this.metricsBuilder, startTime == null ? 0L : startTime.longValue());
            final Long bufferingTime = (Long)this.bufferingTimes.get(this.activeSessionId);
            MediaMetricsSetters.setNetworkBytesRead(this.metricsBuilder, bufferingTime == null ? 0L : bufferingTime.longValue());
            // Stream source is 1 only when the session's bufferingTimes entry is above zero. For
            // example, 0 or a missing entry gives 0.
            MediaMetricsSetters.setStreamSource(this.metricsBuilder, bufferingTime != null && bufferingTime.longValue() > 0L ? 1 : 0);
            final PlaybackMetrics playbackMetrics = this.metricsBuilder.build();
            // The built metrics go to the executor inside a DeferredTask tagged 8.
            this.executor.execute(new DeferredTask(8, this, playbackMetrics));
        }
        // The timing maps keep their entries here; only onSessionFinished removes them.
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
     * Fills stream type, media duration and playback type for the period named by mediaId and
     * marks metrics pending. A null mediaId, or a period uid not found in the timeline, returns
     * without changing anything.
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
        // The period lookup runs first because it supplies the window index needed for the window
        // lookup. Both holder objects are reused on every call, so their contents get overwritten.
        timeline.getPeriod(periodIndex, this.window, false);
        timeline.getWindow(this.window.windowIndex, this.period);
        final LocalMediaConfig config = this.period.mediaItem.playbackProperties;
        int streamType;
        // Stream type follows the inferred content type. No playback properties gives 0, content
        // type 0 gives 3, 1 gives 5, 2 gives 4, and any other value gives 1.
        if (config == null) {
            streamType = 0;
        }
        else {
            final int contentType = BuildInfo.inferContentType(config.uri, config.mimeType);
            if (contentType != 0) {
                if (contentType != 1) {
                    if (contentType != 2) {
                        streamType = 1;
                    }
                    else {
                        streamType = 4;
                    }
                }
                else {
                    streamType = 5;
                }
            }
            else {
                streamType = 3;
            }
        }
        MediaMetricsSetters.setStreamType(metricsBuilder, streamType);
        // -9223372036854775807L marks an unset duration
        if (this.period.durationUs != -9223372036854775807L && !this.period.isPlaceholder && !this.period.isDynamic && !this.period.isLive()) {
            MediaMetricsSetters.setMediaDurationMillis(metricsBuilder, BuildInfo.usToMs(this.period.durationUs));
        }
        // Playback type is 1 for a window that is not live and 2 for a live one.
        MediaMetricsSetters.setPlaybackType(metricsBuilder, !this.period.isLive() ? 1 : 2);
        this.metricsPending = true;
    }

    /**
     * Ad events never flush the active session's metrics, even when the ids match. For example, an
     * ad mediaId with an id equal to activeSessionId skips finishCurrentMetrics. The map entries
     * for the id are removed in every case.
     */
    public final void onSessionFinished(final AnalyticsEventTime eventTime, final String sessionId) {
        final MediaId mediaId = eventTime.mediaId;
        if ((mediaId == null || !mediaId.isAd()) && sessionId.equals(this.activeSessionId)) {
            this.finishCurrentMetrics();
        }
        this.startTimes.remove(sessionId);
        this.bufferingTimes.remove(sessionId);
    }

    /**
     * Timestamps are relative to the tracker's creation, e.g. eventTimeMs of 5000 with creation at
     * 2000 gives 3000. A null format reports the track as off. Otherwise fields equal to -1 or null
     * are left unset.
     */
    public final void reportTrackChange(final int trackType, final long eventTimeMs, final androidx.media3.common.b format) {
        // The builder is created for trackType and stamped with its time before the format is
        // examined.
        final TrackChangeEvent.Builder builder = MediaMetricsBuilders.newTrackChangeBuilder(trackType).setTimeSinceCreatedMillis(eventTimeMs - this.createdTimeMillis);
        if (format != null) {
            MediaMetricsBuilders.setTrackStateOn(builder);
            // Every non-null format is reported with the track state on and reason 2.
            MediaMetricsBuilders.setTrackChangeReason(builder, 2);
            final String containerMimeType = format.n;
            if (containerMimeType != null) {
                MediaMetricsBuilders.setContainerMimeType(builder, containerMimeType);
            }
            final String sampleMimeType = format.o;
            if (sampleMimeType != null) {
                MediaMetricsBuilders.setSampleMimeType(builder, sampleMimeType);
            }
            final String codecs = format.k;
            if (codecs != null) {
                MediaMetricsBuilders.setCodecName(builder, codecs);
            }
            final int bitrate = format.j;
            if (bitrate != -1) {
                MediaMetricsBuilders.setBitrate(builder, bitrate);
            }
            final int width = format.v;
            if (width != -1) {
                MediaMetricsBuilders.setWidth(builder, width);
            }
            final int height = format.w;
            if (height != -1) {
                MediaMetricsBuilders.setHeight(builder, height);
            }
            final int channelCount = format.G;
            if (channelCount != -1) {
                MediaMetricsBuilders.setChannelCount(builder, channelCount);
            }
            final int sampleRate = format.H;
            if (sampleRate != -1) {
                MediaMetricsSetters.setAudioSampleRate(builder, sampleRate);
            }
            final String language = format.d;
            if (language != null) {
                final String deviceInfo = BuildInfo.DEVICE_INFO;
                // Split "language-region" at the first dash
                final String[] split = language.split("-", -1);
                final Pair create = Pair.create((Object)split[0], (Object)((split.length >= 2) ? split[1] : null));
                MediaMetricsSetters.setLanguage(builder, (String)create.first);
                final Object second = create.second;
                if (second != null) {
                    MediaMetricsBuilders.setLanguageRegion(builder, (String)second);
                }
            }
            final float frameRate = format.z;
            // -1.0f means no frame rate, matching the -1 used by the integer fields.
            if (frameRate != -1.0f) {
                MediaMetricsBuilders.setVideoFrameRate(builder, frameRate);
            }
        }
        else {
            MediaMetricsBuilders.setTrackStateOff(builder);
        }
        // Marks metrics pending so the next finishCurrentMetrics submits a session report. The
        // track change itself goes straight to the executor in a DeferredTask tagged 5.
        this.metricsPending = true;
        this.executor.execute(new DeferredTask(5, this, builder.build()));
    }
}
