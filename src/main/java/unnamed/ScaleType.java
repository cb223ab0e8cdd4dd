package unnamed;

/**
 * How SurfaceFitView fits the content's aspect ratio into the space its parent offers (see
 * ScaleCalculator).
 */
public enum ScaleType {
    /** Whole content inside the space, bars on the short side. */
    FIT_CENTER,
    /** Full width, height from the ratio. */
    FIT_WIDTH,
    /** Full height, width from the ratio. */
    FIT_HEIGHT,
    /** Space filled, content overflowing on the long side. */
    CENTER_CROP
}
