/*
 * Converts between strings and `Short` values with Guava's `Converter`, and one shared instance is
 * used. Forward uses `Short.decode`, so "0x10" and "#10" give 16 and "010" gives 8. A value out of
 * range, such as "40000", throws `NumberFormatException`. Backward gives plain decimal text.
 */
package unnamed;

import com.google.common.base.Converter;

import java.io.Serializable;

public final class ShortStringConverter extends Converter implements Serializable
{
    public static final ShortStringConverter instance;
    
    static {
        instance = new ShortStringConverter();
    }
    
    @Override
    public final Object doBackward(final Object o) {
        return ((Short)o).toString();
    }
    
    @Override
    public final Object doForward(final Object o) {
        return Short.decode((String)o);
    }
    
    @Override
    public final String toString() {
        return "Shorts.stringConverter()";
    }
}
