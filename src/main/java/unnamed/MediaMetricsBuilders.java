package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

/**
 * Utility helpers for constructing {@code android.media.metrics} builders
 * and applying metadata to playback and track-change events.
 * <p>
 * This class wraps creation of {@link NetworkEvent}, {@link PlaybackErrorEvent}
 * and {@link TrackChangeEvent} builders and provides convenience setters for
 * {@link PlaybackMetrics} and {@link TrackChangeEvent} builders.
 * </p>
 */
public abstract class MediaMetricsBuilders {
    /**
     * Creates a new {@link NetworkEvent.Builder}.
     *
     * @return a new {@link NetworkEvent.Builder} instance
     */
    public static NetworkEvent.Builder newNetworkEventBuilder() {
        // The android.media.metrics classes exist only from API level 31, so every helper here
        // must be called behind a matching SDK check.
        return new NetworkEvent.Builder();
    }

    /**
     * Creates a new {@link PlaybackErrorEvent.Builder}.
     *
     * @return a new {@link PlaybackErrorEvent.Builder} instance
     */
    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    /**
     * Creates a new {@link TrackChangeEvent.Builder} for the given track type.
     *
     * @param trackType the type of track this event refers to
     * @return a new {@link TrackChangeEvent.Builder} instance
     */
    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int trackType) {
        // The track type is fixed when the builder is created and cannot be changed later through
        // these helpers.
        return new TrackChangeEvent.Builder(trackType);
    }

    /**
     * Sets the audio underrun count on a {@link PlaybackMetrics.Builder}.
     *
     * @param builder the metrics builder to mutate, must not be {@code null}
     * @param audioUnderrunCount number of underrun events to record
     */
    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int audioUnderrunCount) {
        // Like the other setters here, this changes the given builder in place and returns
        // nothing. A null builder throws NullPointerException.
        builder.setAudioUnderrunCount(audioUnderrunCount);
    }

    /**
     * Sets the DRM type on a {@link PlaybackMetrics.Builder}.
     *
     * @param builder the metrics builder to mutate, must not be {@code null}
     * @param drmType DRM type identifier
     */
    public static void setPlaybackDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    /**
     * Sets the number of video frames dropped on a {@link PlaybackMetrics.Builder}.
     *
     * @param builder the metrics builder to mutate, must not be {@code null}
     * @param videoFramesDropped count of dropped video frames
     */
    public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int videoFramesDropped) {
        // The count is passed through unchanged. The wrapper adds no range check, so any range
        // checking is left to the platform builder.
        builder.setVideoFramesDropped(videoFramesDropped);
    }

    /**
     * Applies a fixed player name to the given {@link PlaybackMetrics.Builder}.
     *
     * @param builder the metrics builder to mutate, must not be {@code null}
     */
    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        // This returns the same builder so calls can be chained. The name is a constant, so
        // repeated calls overwrite it with the same value.
        return builder.setPlayerName("AndroidXMedia3");
    }

    /**
     * Applies a fixed player version string to the given {@link PlaybackMetrics.Builder}.
     *
     * @param builder the metrics builder to mutate, must not be {@code null}
     */
    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        // The version string is fixed here rather than read at runtime. It changes only when this
        // literal is edited.
        return builder.setPlayerVersion("1.10.1");
    }

    /**
     * Sets the audio channel count on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param channelCount number of audio channels (e.g., 2 for stereo)
     */
    public static void setTrackChannelCount(TrackChangeEvent.Builder builder, int channelCount) {
        // The value is forwarded without validation. Whatever the caller passes, including zero,
        // is recorded as given.
        builder.setChannelCount(channelCount);
    }

    /**
     * Sets the bitrate (in bits per second) for a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param bitrate bitrate in bits per second
     */
    public static void setTrackBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }

    /**
     * Sets the track change reason on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param trackChangeReason reason code for track change
     */
    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int trackChangeReason) {
        builder.setTrackChangeReason(trackChangeReason);
    }

    /**
     * Sets the sample MIME type for a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param sampleMimeType MIME type of the sample data (e.g., audio/mp4, video/avc)
     */
    public static void setTrackSampleMimeType(TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    /**
     * Sets the track container MIME type for a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param containerMimeType container MIME type (e.g., mp4, webm)
     */
    public static void setTrackContainerMimeType(TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    /**
     * Marks the given {@link TrackChangeEvent.Builder} with the "state off" flag.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     */
    public static void setTrackStateOff(TrackChangeEvent.Builder builder) {
        // This and setTrackStateOn write the same field, so the last call made on a builder
        // decides the recorded state.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    /**
     * Marks the given {@link TrackChangeEvent.Builder} with the "state on" flag.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     */
    public static void setTrackStateOn(TrackChangeEvent.Builder builder) {
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
    }

    /**
     * Sets the video track width on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param width video width in pixels
     */
    public static void setTrackWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    /**
     * Sets the video track height on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param height video height in pixels
     */
    public static void setTrackHeight(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    /**
     * Sets the video frame rate on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param videoFrameRate frames per second as a float (e.g., 29.97)
     */
    public static void setTrackVideoFrameRate(TrackChangeEvent.Builder builder, float videoFrameRate) {
        // The frame rate stays a float all the way to the platform, so fractional rates such as
        // 29.97 are kept without rounding.
        builder.setVideoFrameRate(videoFrameRate);
    }

    /**
     * Sets the track language region on a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param languageRegion language region identifier (e.g., "US")
     */
    public static void setTrackLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        // This and the other String setters forward the value unchanged. No conversion or
        // normalisation happens here.
        builder.setLanguageRegion(languageRegion);
    }

    /**
     * Sets the codec name for a {@link TrackChangeEvent.Builder}.
     *
     * @param builder the event builder to mutate, must not be {@code null}
     * @param codecName textual codec identifier
     */
    public static void setTrackCodecName(TrackChangeEvent.Builder builder, String codecName) {
        // The codec name is recorded as given. Its format is never checked in this class.
        builder.setCodecName(codecName);
    }
}
