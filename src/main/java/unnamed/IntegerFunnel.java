/*
 * Singleton Guava funnel that writes each Integer into a hash sink as an int; a null or
 * non-Integer value throws.
 */
package unnamed;

import com.google.common.hash.Funnel;
import com.google.common.hash.PrimitiveSink;

public enum IntegerFunnel implements Funnel {
    INSTANCE;

    @Override
    public final void funnel(Object value, PrimitiveSink sink) {
        sink.putInt((Integer) value);
    }

    @Override
    public final String toString() {
        return "Funnels.integerFunnel()";
    }
}
