/*
 * Sets up an image-segmentation analyzer and picks a frame height from the saved speed setting. It
 * also converts RGBA frames to packed RGB and writes them to a stream.
 */
package unnamed;

import android.util.Log;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class FrameSegmenter {
    public final MLImageSegmentationAnalyzer analyzer;
    public final HashMap cache = new HashMap<>();

    public int frameCount = 0;
    public int dropCount = 0;

    public final int targetHeight;

    public FrameSegmenter() {
        MLImageSegmentationSetting options = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setScene(1)
                .setExact(false)
                .create();
        this.analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(options);

        int speedId = AppSettings.getInstance("").preferences.getInt("currentSpeedIndex", 0);
        int height;
        // currentSpeedIndex maps 0 to 144, 1 to 240, 2 to 360, and any other value to 240.
        if (speedId != 0) {
            if (speedId == 1) {
                height = 240;
            } else if (speedId != 2) {
                height = 240;
            } else {
                height = 360;
            }
        } else {
            height = 144;
        }
        this.targetHeight = height;
    }

    public static void writeRgbFrame(int w, int h, byte[] rgba, BufferedOutputStream stream, FrameWriter writer) {
        try {
            // rgba must hold 4 bytes per pixel for w*h pixels; a 2x1 frame gives 8 input bytes and
            // 6 output bytes.
            byte[] rgb = new byte[w * h * 3];
            int out = 0;

            for (int i = 0; i < rgba.length; i += 4) {
                // Copies the first three bytes of each pixel and drops the fourth.
                rgb[out] = rgba[i];
                rgb[out + 1] = rgba[i + 1];
                rgb[out + 2] = rgba[i + 2];
                out += 3;
            }

            stream.write(rgb);
            stream.flush();
            // finishFrame runs only after the write and flush both succeed.
            writer.finishFrame();
        } catch (IOException e) {
            Log.e("injectFrame", "Failed to write fallback RGB frame", e);
            // On IOException the writer's progress is failed and finishFrame is skipped.
            writer.progressUpdate.fail(e);
        }
    }
}
