package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/** Stand-in for FFmpegKit's StreamInformation: one entry of ffprobe's "streams" array. */
public class StreamInformation {
    private final JSONObject json;

    public StreamInformation(JSONObject json) {
        this.json = json;
    }

    static String stringOrNull(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    private Long longOrNull(String key) {
        return json.has(key) ? json.optLong(key) : null;
    }

    /** "video", "audio", ... (ffprobe's codec_type). */
    public String getType() {
        return stringOrNull(json, "codec_type");
    }

    public Long getWidth() {
        return longOrNull("width");
    }

    public Long getHeight() {
        return longOrNull("height");
    }

    /** Rational "n/d" (avg_frame_rate). */
    public String getAverageFrameRate() {
        return stringOrNull(json, "avg_frame_rate");
    }

    /** Rational "n/d" (r_frame_rate). */
    public String getRealFrameRate() {
        return stringOrNull(json, "r_frame_rate");
    }

    /** The whole stream entry, tags and side_data_list included. */
    public JSONObject getAllProperties() {
        return json;
    }
}
