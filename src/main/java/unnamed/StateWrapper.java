package unnamed;

/**
 * A lightweight wrapper for a {@link PageState} instance.
 */
public final class StateWrapper {

    /** Reference to the wrapped {@link PageState}. */
    public final PageState state;

    /**
     * Constructs a new wrapper around the given {@link PageState}.
     *
     * @param state the state instance to wrap
     */
    public StateWrapper(PageState state) {
        // There is no null check here. A null state only fails later, when toString() dereferences
        // it.
        this.state = state;
    }

    /**
     * Returns a textual representation of the wrapped state.
     * This delegates to {@link PageState#toString()}.
     *
     * @return the string form of the wrapped state
     */
    @Override
    public final String toString() {
        return state.toString();
    }
}
