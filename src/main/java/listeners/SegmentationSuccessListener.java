/*
 * Hands the foreground bitmap of an HMS image segmentation to the ImageSegmenter callback, then
 * stops the analyzer that produced it.
 */
package listeners;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;

import java.io.IOException;

import segmentation.ImageSegmenter;

/**
 * Passes a finished HMS segmentation's foreground to the callback, then stops the analyzer, which
 * is used for one photo only.
 */
public class SegmentationSuccessListener implements OnSuccessListener<MLImageSegmentation> {
    public final ImageSegmenter segmenter;
    public final ImageSegmenter.Callback callback;
    public final MLImageSegmentationAnalyzer analyzer;

    public SegmentationSuccessListener(ImageSegmenter segmenter, ImageSegmenter.Callback callback,
                                       MLImageSegmentationAnalyzer analyzer) {
        this.segmenter = segmenter;
        this.callback = callback;
        this.analyzer = analyzer;
    }

    @Override
    public void onSuccess(MLImageSegmentation result) {
        // The callback receives the result before the analyzer is stopped, so an IOException from
        // stop cannot keep the foreground from arriving.
        callback.onSuccess(result.getForeground());
        try {
            analyzer.stop();
        } catch (IOException ignored) {
            // The result is already delivered; a failed stop only leaves the analyzer to the GC.
        }
    }
}
