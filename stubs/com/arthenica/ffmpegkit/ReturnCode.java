package com.arthenica.ffmpegkit;

/**
 * Stand-in for FFmpegKit's ReturnCode: the exit code of an ffmpeg or ffprobe run, 0 on success
 * and 255 when the run was cancelled.
 */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    /** A session that never started has no code, which counts as a failure. */
    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
