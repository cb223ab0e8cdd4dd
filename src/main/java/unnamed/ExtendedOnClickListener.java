/*
 * Marker interface that adds nothing to BaseListener.
 */
package unnamed;

public interface ExtendedOnClickListener extends BaseListener {
}
