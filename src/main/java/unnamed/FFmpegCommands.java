/*
 * Builds the FFmpeg argument strings of the video screens from paths, sizes and times, each ending
 * with the quoted output path. Every command starts with -y, so an existing output file is
 * overwritten.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;

import java.util.Locale;

/**
 * The FFmpeg command lines of the video screens, and the app's string lookup. Every path is put
 * in double quotes so that one with spaces stays one argument. Videos are written as H.264 with
 * AAC sound, the same settings as the re-encode of AddVideoBackgroundActivity.renderVideo.
 */
public final class FFmpegCommands {
    private static final String VIDEO_CODEC = " -c:v libx264 -preset ultrafast -crf 24 -pix_fmt yuv420p";
    private static final String AUDIO_CODEC = " -c:a aac -b:a 128k";

    private FFmpegCommands() {
    }

    public static String getString(int id) {
        return StringUtils.getString(id);
    }

    private static String quote(String path) {
        return "\"" + path + "\"";
    }

    /** Milliseconds as the seconds FFmpeg reads, e.g. 2500 as "2.500". */
    private static String seconds(double millis) {
        // Locale.US keeps a dot as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.3f", millis / 1000.0);
    }

    /**
     * The trim screen's cut: the part of in from startMs to endMs, re-encoded so the cut is exact
     * and not moved to the nearest key frame.
     */
    public static String buildTrimCommand(long startMs, String in, String out, long endMs) {
        // With -ss before -i, FFmpeg seeks in the input, and the length is end minus start:
        // startMs 1500 and endMs 4000 give -ss 1.500 and -t 2.500.
        return "-y -ss " + seconds(startMs) + " -i " + quote(in) + " -t " + seconds(endMs - startMs)
                + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }

    /**
     * Caps the frame rate at 30. The cut-out screen segments every frame, so it runs this on
     * videos above 30 fps before it starts.
     */
    public static String buildFrameRateCapCommand(String in, String out) {
        return "-y -i " + quote(in) + " -vf fps=30" + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }

    /** Re-encodes a video of another container or codec into the MP4 the decoder reads. */
    public static String buildConvertCommand(String in, String out) {
        return "-y -i " + quote(in) + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }

    /**
     * Encodes the cut-out frames that the app writes into the pipe: raw RGB, 3 bytes a pixel,
     * width x height, at fps frames a second (30 when the rate is unknown).
     */
    public static String buildOutputCommand(int width, int height, int fps, String pipe, String out) {
        // These input options must come before -i so FFmpeg reads the pipe as raw frames of that
        // size and rate; an fps of 0 or below gives 30.
        return "-y -f rawvideo -pixel_format rgb24 -video_size " + width + "x" + height
                + " -framerate " + (fps > 0 ? fps : 30) + " -i " + quote(pipe) + VIDEO_CODEC + " " + quote(out);
    }

    /**
     * Scales the background video src to cover width x height and crops the middle of it to that
     * size, so it can lie under a foreground of that size.
     */
    public static String buildCropCommand(int width, int height, String src, String out) {
        // Scaling up to cover and then cropping fills the whole frame with no bars; setsar=1 makes
        // the pixels square.
        return "-y -i " + quote(src) + " -vf scale=" + width + ":" + height
                + ":force_original_aspect_ratio=increase,crop=" + width + ":" + height + ",setsar=1"
                + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }

    /**
     * Puts the green-screen foreground fg over the cropped background crop. The green is keyed
     * out as in the preview's shader (fixed key colour, close colours fade out). The background
     * loops for as long as the foreground lasts (durationSec, shortened by speed, the playback
     * speed of the foreground). The sound is the background's when audioSource is 1, else the
     * foreground's. outlineColor is the preview's outline colour; the FFmpeg pass draws no
     * outline.
     */
    public static String buildOverlayCommand(String crop, String fg, String out, double durationSec, double speed,
                                             int outlineColor, int audioSource) {
        // The endless -stream_loop on the first input repeats the background, and
        // eof_action=endall ends the overlay when the foreground runs out.
        String command = "-y -stream_loop -1 -i " + quote(crop) + " -i " + quote(fg)
                + " -filter_complex [1:v]setpts=PTS/" + speed + ",chromakey=0x00FF00:0.2:0.1[fg];"
                + "[0:v][fg]overlay=eof_action=endall[v] -map [v]";
        if (audioSource == 1) {
            // The trailing ? makes the map optional, so a video with no sound does not fail the
            // command.
            command += " -map 0:a?";
        } else {
            command += " -map 1:a?";
            // The foreground's sound keeps pace with its picture.
            if (speed != 1.0) {
                command += " -filter:a atempo=" + speed;
            }
        }
        // The length is the foreground's running time at its speed: 10 seconds at speed 2.0 gives
        // -t 5.000, matching setpts=PTS/2.0.
        return command + " -t " + seconds(durationSec * 1000.0 / speed) + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }

    /** The camera screen's recording, scaled to width x height. */
    public static String buildResizeCommand(int width, int height, String in, String out) {
        // Scales to exactly the size given, so the aspect ratio is kept only when the sizes
        // already match it.
        return "-y -i " + quote(in) + " -vf scale=" + width + ":" + height + VIDEO_CODEC + AUDIO_CODEC + " " + quote(out);
    }
}
