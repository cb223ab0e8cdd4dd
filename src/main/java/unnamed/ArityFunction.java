package unnamed;

/**
 * Interface that defines a function with a specific arity.
 * <p>
 * The arity of a function defines the number of arguments it accepts.
 * Implementing this interface requires defining the arity through the
 * {@link #getArity()} method.
 * </p>
 */
public interface ArityFunction extends BaseListener {

    /**
     * Returns the arity of the function, i.e., the number of arguments it accepts.
     *
     * @return the number of arguments this function accepts
     */
    int getArity();
}
