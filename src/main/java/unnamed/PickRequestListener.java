/*
 * A single callback with no arguments; how the picker opens is up to the implementer.
 */
package unnamed;

/**
 * Asked to open the gallery picker when the user wants a background of their own.
 */
public interface PickRequestListener {

    void onPickRequested();
}
