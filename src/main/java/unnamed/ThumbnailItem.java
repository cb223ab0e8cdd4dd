/*
 * An immutable value describing one background choice. equals and hashCode cover all three fields,
 * so equal entries match in lists and hash sets.
 */
package unnamed;

/**
 * One entry of a background list. kind 1 is an image (value is its path or URI), kind 2 a solid
 * colour (value is "#RRGGBB") and kind 3 a gradient (gradient is set, value is null);
 * ItemKindResolver turns the kind into a 0-based branch. Compared by value, like GradientColors.
 */
public final class ThumbnailItem {
    public final int kind;
    public final String value;
    public final GradientColors gradient;

    public ThumbnailItem(int kind, String value) {
        this.kind = kind;
        this.value = value;
        this.gradient = null;
    }

    public ThumbnailItem(GradientColors gradient) {
        this.kind = 3;
        this.value = null;
        this.gradient = gradient;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ThumbnailItem)) {
            return false;
        }
        ThumbnailItem that = (ThumbnailItem) other;
        return kind == that.kind && equal(value, that.value) && equal(gradient, that.gradient);
    }

    @Override
    public int hashCode() {
        // Combines kind, value and gradient in that order with factor 31, and a null field counts
        // as 0. For example, kind 2 with a null value and no gradient hashes to (2*31+0)*31+0 =
        // 1922.
        return (kind * 31 + (value == null ? 0 : value.hashCode())) * 31
                + (gradient == null ? 0 : gradient.hashCode());
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
