/*
 * Immutable value of three ints set once in the constructor and read back through getters; nothing
 * here checks their ranges or applies the rotation to the width and height.
 */
package maa.greenscreen_effect.background_changer.utils.modules;

/**
 * A video's stored frame size and the rotation it is shown with.
 */
public final class ISize {
    private final int width;
    private final int height;
    private final int rotation;

    public ISize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
