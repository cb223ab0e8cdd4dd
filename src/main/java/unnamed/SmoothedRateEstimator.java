package unnamed;

import android.util.Range;

import com.google.common.base.Preconditions;

/**
 * Tracks system time per unit of media time, clamped to the range and exponentially smoothed.
 */
public final class SmoothedRateEstimator {
    public long lastMediaTime;
    public long lastSystemTime;
    public Range range;
    public double smoothedRate;

    public SmoothedRateEstimator() {
        Range range = new Range(Double.valueOf(0.0d), Double.valueOf(1.0d));
        Preconditions.checkArgument(true);
        this.range = range;
        Object upper = range.getUpper();
        this.smoothedRate = ((Double) upper).doubleValue();
        // -9223372036854775807 (Long.MIN_VALUE + 1) marks an unset time, so update() rejects it as
        // input.
        this.lastMediaTime = -9223372036854775807L;
        this.lastSystemTime = -9223372036854775807L;
    }

    public final void update(long mediaTime, long systemTime) {
        double clamp;
        Preconditions.checkArgument(mediaTime != -9223372036854775807L);
        Preconditions.checkArgument(systemTime != -9223372036854775807L);
        long previousMediaTime = this.lastMediaTime;
        // With no previous sample, or a zero media delta that would divide by zero, the upper
        // bound is used as the sample.
        if (previousMediaTime == -9223372036854775807L || this.lastSystemTime == -9223372036854775807L || mediaTime == previousMediaTime) {
            Object upper = this.range.getUpper();
            clamp = ((Double) upper).doubleValue();
        } else {
            // Example: a system delta of 40 over a media delta of 20 gives 2.0, clamped to 1.0.
            // From a previous 1.0, a sample of 0.5 smooths to 0.2·0.5 + 0.8·1.0 = 0.9.
            Object clamped = this.range.clamp(Double.valueOf((double) (systemTime - this.lastSystemTime) / (mediaTime - previousMediaTime)));
            clamp = ((Double) clamped).doubleValue();
        }
        // Exponential smoothing of the clamped rate
        this.smoothedRate = (clamp * 0.20000000298023224d) + (this.smoothedRate * 0.800000011920929d);
        this.lastMediaTime = mediaTime;
        this.lastSystemTime = systemTime;
    }

    public final void reset() {
        Object upper = this.range.getUpper();
        this.smoothedRate = ((Double) upper).doubleValue();
        this.lastMediaTime = -9223372036854775807L;
        this.lastSystemTime = -9223372036854775807L;
    }

    public final void setFrameRate(float f) {
        Preconditions.checkArgument(f > 0.0f);
        // The upper bound becomes one frame duration, e.g. 25 fps gives 0.04. reset() then
        // restarts the smoothing from that bound.
        this.range = new Range(Double.valueOf(0.0d), Double.valueOf(1.0d / f));
        reset();
    }
}
