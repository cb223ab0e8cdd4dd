/*
 * Two static fields shared across the app; they keep whatever values were last written.
 */
package f;

/**
 * The size of the video the older video screen opened, as displayed.
 */
public final class VideoInfoHolder {
    public static int frameWidth;
    public static int frameHeight;

    private VideoInfoHolder() {
    }
}
