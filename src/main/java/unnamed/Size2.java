package unnamed;

/**
 * A width and height in pixels, such as the size a frame is scaled to.
 */
public final class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
