package com.arthenica.ffmpegkit;

/** Stand-in for FFmpegKit's FFmpegSessionCompleteCallback: told when an async ffmpeg run ends. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
