package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for FFmpegKit's MediaInformationSession: an ffprobe run that prints the format and
 * streams as JSON, and the media information parsed from it.
 */
public class MediaInformationSession extends AbstractSession {
    private MediaInformation mediaInformation;

    MediaInformationSession(String[] arguments) {
        super(arguments);
    }

    /** Parses ffprobe's JSON once the run has succeeded; until then, or on bad JSON, stays null. */
    void readMediaInformation() {
        if (!ReturnCode.isSuccess(getReturnCode())) {
            return;
        }
        try {
            mediaInformation = new MediaInformation(new JSONObject(stdout.toString()));
        } catch (JSONException e) {
            mediaInformation = null;
        }
    }

    /** Null when ffprobe failed or could not read the file. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
