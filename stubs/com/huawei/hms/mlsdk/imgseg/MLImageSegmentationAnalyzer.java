package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.segmentation.ForegroundEstimator;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

/**
 * Stand-in for HMS's MLImageSegmentationAnalyzer: the figure is found by ForegroundEstimator (the
 * frame's own colours against its border) instead of the model.
 */
public class MLImageSegmentationAnalyzer extends MLAnalyzer<MLImageSegmentation> {
    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    /** Runs on the calling thread; the one result is at key 0. */
    @Override
    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame frame) {
        SparseArray<MLImageSegmentation> results = new SparseArray<>();
        results.put(0, segment(frame));
        return results;
    }

    /** Runs on a background thread; listeners are called on the main thread. */
    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(Tasks.call(ForegroundEstimator.EXECUTOR, () -> segment(frame)));
    }

    /** No model is held, so there is nothing to free. */
    public void stop() throws IOException {
    }

    private MLImageSegmentation segment(MLFrame frame) {
        int[] pixels = frame.getPixels();
        float[] confidences = ForegroundEstimator.confidences(pixels, frame.getWidth(), frame.getHeight());
        int scene = setting.getScene();
        byte[] masks = null;
        if (scene == MLImageSegmentationSetting.ALL || scene == MLImageSegmentationSetting.MASK_ONLY) {
            masks = new byte[confidences.length];
            for (int i = 0; i < masks.length; i++) {
                masks[i] = (byte) (confidences[i] >= 0.5f ? 1 : 0);
            }
        }
        Bitmap foreground = null;
        if (scene == MLImageSegmentationSetting.ALL || scene == MLImageSegmentationSetting.FOREGROUND_ONLY) {
            // The confidence becomes the alpha, so the figure's edge fades out softly.
            int[] colors = new int[pixels.length];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = (Math.round(confidences[i] * 255f) << 24) | (pixels[i] & 0xFFFFFF);
            }
            foreground = Bitmap.createBitmap(colors, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return new MLImageSegmentation(masks, foreground);
    }
}
