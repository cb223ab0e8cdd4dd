/*
 * Unpacks the three colour bytes of an int into normalised floats and ignores alpha; for example,
 * 0xFF00FF00 gives 0, 1, 0.
 */
package unnamed;

/**
 * Splits an ARGB colour into the 0..1 red, green and blue floats a shader takes. -1, the unset
 * colour the screens start with, is opaque white.
 */
public final class FilterParams {
    public final float red;
    public final float green;
    public final float blue;

    public FilterParams(int color) {
        this.red = ((color >> 16) & 0xFF) / 255f;
        this.green = ((color >> 8) & 0xFF) / 255f;
        this.blue = (color & 0xFF) / 255f;
    }
}
