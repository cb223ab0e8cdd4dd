package unnamed;

/**
 * Represents a function that accepts no arguments and returns a value.
 * <p>
 * This interface extends {@link BaseListener} and provides a single method
 * {@link #invoke()} which defines the callable behavior.
 * </p>
 */
public interface InvokableFunction extends BaseListener {

    /**
     * Executes the function and returns a result.
     *
     * @return the result of the execution
     */
    Object invoke();
}
