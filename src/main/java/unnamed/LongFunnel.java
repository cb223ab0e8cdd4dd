/*
 * Funnels a boxed long into a Guava `PrimitiveSink` as eight bytes via `putLong`. The value must
 * be a `Long`: any other type throws `ClassCastException`, and null fails on unboxing. A single
 * enum instance serves every caller.
 */
package unnamed;

import com.google.common.hash.Funnel;
import com.google.common.hash.PrimitiveSink;

public enum LongFunnel implements Funnel
{
    INSTANCE;
    
    @Override
    public final void funnel(final Object value, final PrimitiveSink sink) {
        sink.putLong((Long)value);
    }
    
    @Override
    public final String toString() {
        return "Funnels.longFunnel()";
    }
}
