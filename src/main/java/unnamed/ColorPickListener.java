package unnamed;

/**
 * Told which key colour the colour picker selected, by its palette position (WrapperAdapter 8 on
 * the video background screen).
 */
public interface ColorPickListener {
    void onColorSelected(int position);
}
