/*
 * A static holder that is never instantiated; any code may write the two fields, and readers get
 * the last values written.
 */
package preview;

/**
 * The camera preview size the older green-screen camera chose last (picture and preview share
 * it), kept for the screen's pipeline.
 */
public final class PreviewSize {
    public static float width;
    public static float height;

    private PreviewSize() {
    }
}
