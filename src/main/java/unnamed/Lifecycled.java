/*
 * Declares getSnapshot, which returns a StateSnapshot, and a no-argument release method.
 */
package unnamed;

public interface Lifecycled {
    StateSnapshot getSnapshot();

    void release();
}
