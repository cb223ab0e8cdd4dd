package com.arthenica.ffmpegkit;

/**
 * Stand-in for FFmpegKit's FFprobeKit: runs Debian's /usr/bin/ffprobe and reports its real exit
 * code, output and the media information parsed from its JSON.
 */
public class FFprobeKit {
    private static final String BINARY = "/usr/bin/ffprobe";

    private FFprobeKit() {
    }

    public static FFprobeSession executeWithArguments(String[] arguments) {
        FFprobeSession session = new FFprobeSession(arguments);
        session.run(BINARY, null);
        return session;
    }

    /** The format and streams of the file at path; getMediaInformation() is null on failure. */
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformationSession session = new MediaInformationSession(new String[] {
                "-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams",
                "-i", path});
        session.run(BINARY, null);
        session.readMediaInformation();
        return session;
    }
}
