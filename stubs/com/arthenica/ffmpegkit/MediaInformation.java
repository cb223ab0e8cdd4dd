package com.arthenica.ffmpegkit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for FFmpegKit's MediaInformation: the "format" and "streams" of ffprobe's JSON. */
public class MediaInformation {
    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    public MediaInformation(JSONObject json) {
        JSONObject parsedFormat = json.optJSONObject("format");
        this.format = parsedFormat != null ? parsedFormat : new JSONObject();
        JSONArray array = json.optJSONArray("streams");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject stream = array.optJSONObject(i);
                if (stream != null) {
                    streams.add(new StreamInformation(stream));
                }
            }
        }
    }

    /** Duration in seconds as ffprobe prints it ("12.500000"), or null when unknown. */
    public String getDuration() {
        return StreamInformation.stringOrNull(format, "duration");
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
