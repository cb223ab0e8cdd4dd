/*
 * Listener type that adds no methods to BaseListener.
 */
package unnamed;

public interface StepListener extends BaseListener {
}
