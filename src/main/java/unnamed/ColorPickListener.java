package unnamed;

/**
 * Told which colour a colour control picked, as ARGB (ColorSlider, SelectionHelper; WrapperAdapter
 * 8 on the video background screen keys that colour).
 */
public interface ColorPickListener {
    void onColorSelected(int color);
}
