/*
 * Declares two no-argument callbacks, onAction and onRelease, for implementers.
 */
package unnamed;

public interface ActionListener {

    void onAction();

    void onRelease();
}
