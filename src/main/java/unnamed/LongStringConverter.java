/*
 * Guava converter between strings and Long values.
 */
package unnamed;

import com.google.common.base.Converter;

import java.io.Serializable;

public final class LongStringConverter extends Converter<String, Long> implements Serializable {
    public static final LongStringConverter INSTANCE = new LongStringConverter();

    @Override
    public final String doBackward(Long value) {
        return value.toString();
    }

    @Override
    public final Long doForward(String value) {
        // Long.decode accepts hex and octal forms: "0x10" and "020" both give 16, which converts
        // back as "16".
        return Long.decode(value);
    }

    @Override
    public final String toString() {
        return "Longs.stringConverter()";
    }
}
