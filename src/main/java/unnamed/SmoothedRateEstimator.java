/*
 * Tracks how far system time advances per unit of media time, as an exponentially smoothed ratio
 * whose samples are clamped to range. Callers feed paired timestamps to update. setFrameRate
 * narrows the upper bound to 1 / frameRate, and reset drops the history so the smoothed value
 * starts again from the upper bound.
 */
package unnamed;

import android.util.Range;

import androidx.media3.common.C;

import com.google.common.base.Preconditions;

public final class SmoothedRateEstimator {
    public long lastMediaTime;
    public long lastSystemTime;
    /**
     * Bounds each sample; its upper bound is also the starting and reset value of smoothedRate.
     */
    public Range range;
    public double smoothedRate;

    public SmoothedRateEstimator() {
        this.range = new Range(Double.valueOf(0.0d), Double.valueOf(1.0d));
        this.smoothedRate = ((Double) this.range.getUpper()).doubleValue();
        // C.TIME_UNSET marks an unset time, so update() rejects it as input.
        this.lastMediaTime = C.TIME_UNSET;
        this.lastSystemTime = C.TIME_UNSET;
    }

    public final void update(long mediaTime, long systemTime) {
        double sample;
        Preconditions.checkArgument(mediaTime != C.TIME_UNSET);
        Preconditions.checkArgument(systemTime != C.TIME_UNSET);
        long previousMediaTime = this.lastMediaTime;
        // With no previous pair, or no media progress (which would divide by zero), the sample
        // falls back to the upper bound.
        if (previousMediaTime == C.TIME_UNSET || this.lastSystemTime == C.TIME_UNSET || mediaTime == previousMediaTime) {
            sample = ((Double) this.range.getUpper()).doubleValue();
        } else {
            // Divides the system delta by the media delta and clamps the result. For example, with
            // range [0, 1/30], system +10 over media +1000 gives 0.01, and a negative delta clamps
            // to 0.
            sample = ((Double) this.range.clamp(Double.valueOf((double) (systemTime - this.lastSystemTime) / (mediaTime - previousMediaTime)))).doubleValue();
        }
        // Exponential smoothing of the clamped rate
        this.smoothedRate = (sample * 0.20000000298023224d) + (this.smoothedRate * 0.800000011920929d);
        // The weights are float-precision 0.2 and 0.8 summing to about 1. For example, smoothed
        // 0.0333 and sample 0.01 give 0.2*0.01 + 0.8*0.0333 ≈ 0.0287.
        this.lastMediaTime = mediaTime;
        this.lastSystemTime = systemTime;
    }

    public final void reset() {
        this.smoothedRate = ((Double) this.range.getUpper()).doubleValue();
        this.lastMediaTime = C.TIME_UNSET;
        this.lastSystemTime = C.TIME_UNSET;
    }

    public final void setFrameRate(float frameRate) {
        // Zero or negative rates throw IllegalArgumentException; for example, 30 gives range [0,
        // 0.0333]. reset follows because the old smoothed value may lie outside the new range.
        Preconditions.checkArgument(frameRate > 0.0f);
        this.range = new Range(Double.valueOf(0.0d), Double.valueOf(1.0d / frameRate));
        reset();
    }
}
