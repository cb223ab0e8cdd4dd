package com.arthenica.ffmpegkit;

/**
 * Stand-in for FFmpegKit's Statistics: one progress report of a running ffmpeg, read from the
 * report line ffmpeg writes to stderr ("frame=... time=HH:MM:SS.cc ...").
 */
public class Statistics {
    private final int videoFrameNumber;
    private final double time;

    public Statistics(int videoFrameNumber, double time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Position in the output reached so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
