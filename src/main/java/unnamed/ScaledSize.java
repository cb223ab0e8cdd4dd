/*
 * Holds an immutable pair of pixel dimensions, as SizeFactory returns it.
 */
package unnamed;

/**
 * A width and height in pixels, such as the size a frame is scaled to.
 */
public final class ScaledSize {
    public final int width;
    public final int height;

    public ScaledSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
