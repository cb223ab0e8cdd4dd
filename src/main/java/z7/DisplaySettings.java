/*
 * A constant holder with no instances: a 1280 by 720 preview at 25 frames per second.
 */
package z7;

/** The camera preview size and frame rate the background changer's lens engine asks for. */
public final class DisplaySettings {
    public static final int displayWidth = 1280;
    public static final int displayHeight = 720;
    public static final float fps = 25.0f;

    private DisplaySettings() {
    }
}
