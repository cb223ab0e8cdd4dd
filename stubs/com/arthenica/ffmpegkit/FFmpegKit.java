package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for FFmpegKit's FFmpegKit: runs Debian's /usr/bin/ffmpeg with the given arguments and
 * reports its real exit code and log.
 */
public class FFmpegKit {
    private static final String BINARY = "/usr/bin/ffmpeg";

    /** Async runs get their own daemon threads, so a long encode never holds up a short one. */
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpegkit-async");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpegKit() {
    }

    /** Runs to the end on the calling thread. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        session.run(BINARY, FFmpegKitConfig.statisticsCallback);
        return session;
    }

    /** Returns at once; the callback gets the finished session on a background thread. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(FFmpegKitConfig.parseArguments(command));
        StatisticsCallback statisticsCallback = FFmpegKitConfig.statisticsCallback;
        ASYNC.execute(() -> {
            session.run(BINARY, statisticsCallback);
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        });
        return session;
    }

    /** Cancels every ffmpeg run that is still going. */
    public static void cancel() {
        for (AbstractSession session : FFmpegKitConfig.sessionsSnapshot()) {
            if (session instanceof FFmpegSession) {
                session.cancel();
            }
        }
    }
}
