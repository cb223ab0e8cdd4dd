/*
 * Finishes a StringBuilder by appending an int and then a closing text, and returns the whole
 * string.
 */
package unnamed;

/**
 * Ends a message built around a number: VideoTranscoder's "Input channel count (" + n + ") not
 * supported.".
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static String build(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
