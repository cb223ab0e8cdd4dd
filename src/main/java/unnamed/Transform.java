/*
 * Function from one object to another, also typed as a BaseListener.
 */
package unnamed;

public interface Transform extends BaseListener {
    Object invoke(final Object value);
}
