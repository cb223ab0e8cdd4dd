/*
 * A single-method callback, so a lambda or a small class can receive a picked colour.
 */
package unnamed;

/**
 * Told which colour a colour control picked, as ARGB (ColorSlider, OutlineColorPicker;
 * WrapperAdapter 8 on the video background screen keys that colour).
 */
public interface ColorPickListener {
    void onColorSelected(int color);
}
