/*
 * Immutable value pairing a frame width and height with a Transform, all set in the constructor.
 */
package unnamed;

public final class FrameConfig {
    public final Transform filter;
    public final int height;
    public final int width;

    public FrameConfig(int width, int height, Transform transform) {
        this.width = width;
        this.height = height;
        this.filter = transform;
    }
}
