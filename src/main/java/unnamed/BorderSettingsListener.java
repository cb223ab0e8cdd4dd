/*
 * One callback delivers the outline colour, width and threshold together, so every change arrives
 * as a complete set.
 */
package unnamed;

/**
 * Receives the outline settings chosen in the background chooser: colour, width and alpha
 * threshold.
 */
public interface BorderSettingsListener {

    void onBorderChanged(int color, double size, double threshold);
}
