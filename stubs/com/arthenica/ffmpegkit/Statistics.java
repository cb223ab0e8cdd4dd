package com.arthenica.ffmpegkit;

/**
 * Stand-in for FFmpegKit's Statistics: one progress report of a running ffmpeg, read from the
 * report line ffmpeg writes to stderr ("... time=HH:MM:SS.cc ...").
 */
public class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    /** Position in the output reached so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
