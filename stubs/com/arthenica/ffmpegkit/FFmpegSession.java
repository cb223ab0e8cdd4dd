package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's FFmpegSession: one run of /usr/bin/ffmpeg. */
public class FFmpegSession extends AbstractSession {
    FFmpegSession(String[] arguments) {
        super(arguments);
    }
}
