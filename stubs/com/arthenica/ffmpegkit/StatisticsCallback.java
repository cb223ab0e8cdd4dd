package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's StatisticsCallback: receives each progress report of ffmpeg. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
