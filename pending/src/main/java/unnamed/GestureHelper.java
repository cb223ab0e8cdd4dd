package unnamed;

/**
 * The two-finger gesture follower of the cut-out screen's zoom tool; steps go to a GestureCallback.
 */
public final class GestureHelper extends TouchListener {
    public GestureHelper(GestureCallback callback) {
        super(callback);
    }
}
