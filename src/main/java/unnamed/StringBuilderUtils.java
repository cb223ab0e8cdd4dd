package unnamed;

/**
 * Finishes a message that has a number in it, e.g. "Input channel count (" + 6 + ") not supported.".
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static String build(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
