package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's FFprobeSession: one run of /usr/bin/ffprobe. */
public class FFprobeSession extends AbstractSession {
    FFprobeSession(String[] arguments) {
        super(arguments);
    }
}
