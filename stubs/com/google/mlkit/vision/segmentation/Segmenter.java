package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.io.Closeable;

/**
 * Stand-in for ML Kit's selfie Segmenter: the mask comes from ForegroundEstimator (the image's own
 * colours against its border) instead of the model. In stream mode each mask is blended with the
 * previous one of the same size by the smoothing ratio, which steadies it from frame to frame.
 */
public class Segmenter implements Closeable {
    private final SelfieSegmenterOptions options;
    private float[] previous;
    private volatile boolean closed;

    Segmenter(SelfieSegmenterOptions options) {
        this.options = options;
    }

    /** Runs on a background thread; the task fails once the segmenter is closed. */
    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This segmenter is already closed."));
        }
        return Tasks.call(ForegroundEstimator.EXECUTOR, () -> segment(image));
    }

    private synchronized SegmentationMask segment(InputImage image) {
        float[] confidences = ForegroundEstimator.confidences(image.getPixels(), image.getWidth(),
                image.getHeight());
        if (options.getDetectorMode() == SelfieSegmenterOptions.STREAM_MODE) {
            float ratio = options.getStreamModeSmoothingRatio();
            if (previous != null && previous.length == confidences.length) {
                for (int i = 0; i < confidences.length; i++) {
                    confidences[i] = ratio * previous[i] + (1f - ratio) * confidences[i];
                }
            }
            previous = confidences.clone();
        }
        return new SegmentationMask(confidences, image.getWidth(), image.getHeight());
    }

    @Override
    public void close() {
        closed = true;
    }
}
