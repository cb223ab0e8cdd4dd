package unnamed;

/**
 * Told when the background chooser's key settings change: the colour index, the outline width and
 * the alpha threshold (TaggedAdapter 15 applies them to the chroma-key camera's filter).
 */
public interface ChromaSettingsListener {
    void onChromaSettingsChanged(int currentIndex, double borderWidth, double alphaThreshold);
}
