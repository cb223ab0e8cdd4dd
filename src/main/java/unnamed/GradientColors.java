/*
 * An immutable value type holding a gradient's two colour strings.
 */
package unnamed;

/**
 * A two-stop background gradient, top colour then bottom colour, each a "#RRGGBB" string.
 * Compared by value, so a list of backgrounds can find a gradient again with indexOf.
 */
public final class GradientColors {
    public final String startColor;
    public final String endColor;

    public GradientColors(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GradientColors)) {
            return false;
        }
        GradientColors that = (GradientColors) other;
        // Order matters: a gradient with its stops swapped is not equal. A null colour throws
        // NullPointerException here and in hashCode.
        return startColor.equals(that.startColor) && endColor.equals(that.endColor);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, as HashMap and HashSet require.
        return startColor.hashCode() * 31 + endColor.hashCode();
    }
}
