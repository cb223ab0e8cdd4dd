package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for FFmpegKit's AbstractSession: one run of Debian's ffmpeg or ffprobe binary with the
 * session's arguments, keeping its real exit code and its output (stdout, then stderr).
 */
public abstract class AbstractSession {
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final String[] arguments;
    final StringBuilder stdout = new StringBuilder();
    private final StringBuilder stderr = new StringBuilder();
    private Process process;
    private boolean cancelled;
    private volatile ReturnCode returnCode;

    AbstractSession(String[] arguments) {
        this.arguments = arguments;
        FFmpegKitConfig.addSession(this);
    }

    /** Null until the run ends, and also when the binary could not be started. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        synchronized (stderr) {
            return stdout + stderr.toString();
        }
    }

    /**
     * Stops the binary if it is running and the code becomes CANCEL. ffmpeg ends on SIGTERM, but
     * not while it waits on a pipe, so a run still going a second later is killed.
     */
    public void cancel() {
        synchronized (this) {
            cancelled = true;
            if (process != null) {
                process.destroy();
                CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(process::destroyForcibly);
            }
        }
    }

    /**
     * Runs the binary to its end on the calling thread. stdin is /dev/null so ffmpeg never waits
     * for a key; stdout is drained on its own thread so neither pipe can fill up and stall it.
     */
    void run(String binary, StatisticsCallback statisticsCallback) {
        try {
            runBinary(binary, statisticsCallback);
        } finally {
            FFmpegKitConfig.removeSession(this);
        }
    }

    private void runBinary(String binary, StatisticsCallback statisticsCallback) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        for (String argument : arguments) {
            command.add(argument);
        }
        ProcessBuilder builder = new ProcessBuilder(command).redirectInput(new File("/dev/null"));
        Process started;
        try {
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                process = builder.start();
                started = process;
            }
        } catch (IOException e) {
            // As in FFmpegKit, a run that cannot start leaves the code null and logs the cause.
            synchronized (stderr) {
                stderr.append(e).append('\n');
            }
            return;
        }
        Thread stdoutReader = new Thread(() -> {
            try {
                copy(started.getInputStream(), stdout);
            } catch (IOException ignored) {
                // The process is gone; what was read is kept.
            }
        }, "ffmpegkit-stdout");
        stdoutReader.start();
        try {
            readLog(started.getErrorStream(), statisticsCallback);
        } catch (IOException ignored) {
            // As above.
        }
        try {
            int exit = started.waitFor();
            stdoutReader.join();
            synchronized (this) {
                returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
            }
        } catch (InterruptedException e) {
            // An interrupted caller (a disposed task) takes the binary down with it.
            started.destroy();
            returnCode = new ReturnCode(ReturnCode.CANCEL);
            Thread.currentThread().interrupt();
        }
    }

    private static void copy(InputStream in, StringBuilder out) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        char[] buffer = new char[8192];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            synchronized (out) {
                out.append(buffer, 0, count);
            }
        }
    }

    /**
     * Keeps stderr as the log and hands each progress report line to the callback. ffmpeg ends a
     * running report with '\r' and the last one with '\n', so both end a line.
     */
    private void readLog(InputStream in, StatisticsCallback statisticsCallback) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            synchronized (stderr) {
                stderr.append((char) c);
            }
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (statisticsCallback != null) {
                Statistics statistics = parseStatistics(line);
                if (statistics != null) {
                    statisticsCallback.apply(statistics);
                }
            }
            line.setLength(0);
        }
    }

    /** Null for a line that is no progress report. */
    private static Statistics parseStatistics(CharSequence line) {
        Matcher time = TIME.matcher(line);
        if (!time.find()) {
            return null;
        }
        double millis = (Integer.parseInt(time.group(2)) * 3600.0 + Integer.parseInt(time.group(3)) * 60.0
                + Double.parseDouble(time.group(4))) * 1000.0;
        if (!time.group(1).isEmpty()) {
            millis = -millis;
        }
        return new Statistics(millis);
    }
}
