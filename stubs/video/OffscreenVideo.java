package video;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import texture.BitmapTextureFilter;

/**
 * EZFilter stand-in: the offscreen video render (OffscreenVideo). A real one decodes the video,
 * has the filters draw each frame with GL and encodes the frames, with the audio, into the output.
 * There is no GL here, so ffmpeg draws the one filter the older screens add, the green key over
 * a background: green is keyed out of each frame and the frame laid over the filter's background
 * (turned upright again, as GL reads the flipped texture), the audio kept.
 */
public class OffscreenVideo {
    public final String videoPath;
    /** The background of the last background filter added; null keeps the frames as they are. */
    public Bitmap background;

    public OffscreenVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public void addFilterRender(render.FilterNode filter) {
        if (filter instanceof BitmapTextureFilter && ((BitmapTextureFilter) filter).bitmaps.length > 0) {
            background = ((BitmapTextureFilter) filter).bitmaps[0];
        }
    }

    /**
     * Only a background filter is kept, the last one winning; every other filter is dropped,
     * though a real render draws them all.
     */
    public void addFilterRender(q1.FilterNode filter) {
        if (filter instanceof b8.BackgroundFilter) {
            background = ((b8.BackgroundFilter) filter).background;
        }
    }

    /** Writes the filtered video to outputPath; returns once it is written. */
    public void save(String outputPath) throws IOException {
        File backgroundFile = null;
        String[] arguments;
        if (background == null) {
            arguments = new String[]{"-y", "-i", videoPath, "-c:v", "libx264", "-preset", "ultrafast",
                    "-pix_fmt", "yuv420p", "-c:a", "aac", outputPath};
        } else {
            Matrix flip = new Matrix();
            flip.setScale(1f, -1f);
            Bitmap upright = Bitmap.createBitmap(background, 0, 0, background.getWidth(),
                    background.getHeight(), flip, false);
            backgroundFile = File.createTempFile("offscreen_bg", ".png");
            try (FileOutputStream out = new FileOutputStream(backgroundFile)) {
                upright.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            arguments = new String[]{"-y", "-i", videoPath, "-loop", "1", "-i", backgroundFile.getPath(),
                    "-filter_complex", "[1:v][0:v]scale2ref[bg][v];[v]chromakey=0x00FF00:0.2:0.1[fg];"
                    + "[bg][fg]overlay=shortest=1,format=yuv420p[out]",
                    "-map", "[out]", "-map", "0:a?", "-c:v", "libx264", "-preset", "ultrafast",
                    "-c:a", "aac", outputPath};
        }
        try {
            FFmpegSession session = FFmpegKit.executeWithArguments(arguments);
            if (!ReturnCode.isSuccess(session.getReturnCode())) {
                throw new IOException("Offscreen render failed: " + session.getReturnCode());
            }
        } finally {
            if (backgroundFile != null) {
                backgroundFile.delete();
            }
        }
    }
}
