/*
 * Keeps a running value that is rescaled whenever its factor changes. `update` stores the first
 * argument, times a fixed multiplier of 1.0, as the new factor. It scales `current` by the ratio
 * of the new factor to the old one. `estimate` always returns 0, and `second` is ignored in both
 * methods.
 */
package unnamed;

public final class EwmaAccumulator extends ScaledEstimator
{
    public final double multiplier;
    
    public EwmaAccumulator(final EstimatorConfig config) {
        super(config);
        this.multiplier = 1.0;
    }
    
    @Override
    public final double getBaseline() {
        return this.baseline;
    }
    
    @Override
    public final void update(final double first, final double second) {
        final double previous = this.factor;
        final double next = this.multiplier * first;
        this.factor = next;
        // With no finite previous factor, the new factor becomes the current value.
        if (previous == Double.POSITIVE_INFINITY) {
            this.current = next;
            return;
        }
        // For example, an old factor of 2, current of 10 and first of 4 give 10 × 4 / 2 = 20. An
        // old factor of 0 resets current to 0 instead of dividing by zero.
        this.current = (previous != 0.0) ? (this.current * next / previous) : 0.0;
    }
    
    @Override
    public final long estimate(final double first, final double second) {
        return 0L;
    }
}
