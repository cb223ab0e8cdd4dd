package unnamed;

/**
 * What the camera screens' background chooser reports to: the outline settings, the rendered
 * background and a request to pick one from the gallery. ActivityRef serves the cut-out camera and
 * TaggedAdapter 15 the chroma-key camera.
 */
public interface BackgroundChooserCallback extends BorderSettingsListener, BackgroundBitmapListener, PickRequestListener {
}
