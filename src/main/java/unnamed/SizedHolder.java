/*
 * Declares a holder exposing its value, type and size, which can be cleared.
 */
package unnamed;

public interface SizedHolder {
    void clear();

    Class getType();

    Object get();

    int getSize();
}
