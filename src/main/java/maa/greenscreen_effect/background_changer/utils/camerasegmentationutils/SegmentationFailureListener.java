/*
 * Attached to an HMS segmentation task. When the task fails, it notifies the callback before
 * stopping the analyzer, so the callback is reached even if stop throws.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;

import java.io.IOException;

import segmentation.ImageSegmenter;

/**
 * Tells the older photo screen's callback that the HMS segmentation failed, then stops the
 * analyzer.
 */
public class SegmentationFailureListener implements OnFailureListener {
    public final ImageSegmenter segmenter;
    public final ImageSegmenter.Callback callback;
    public final MLImageSegmentationAnalyzer analyzer;

    public SegmentationFailureListener(ImageSegmenter segmenter, ImageSegmenter.Callback callback,
                                       MLImageSegmentationAnalyzer analyzer) {
        this.segmenter = segmenter;
        this.callback = callback;
        this.analyzer = analyzer;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure();
        // stop declares IOException; catching it here keeps onFailure from throwing back into the
        // task library.
        try {
            analyzer.stop();
        } catch (IOException ignored) {
            // Nothing more to report: the failure is already passed on.
        }
    }
}
