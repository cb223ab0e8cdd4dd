/*
 * Wraps one of two deferred computations as a Guava Supplier, chosen by kind: kind 0 tests whether
 * second is a node of the graph in first, and any other kind builds a CompositeTransform.
 */
package unnamed;

import com.google.common.base.Supplier;

public final class LazySupplier implements Supplier {

    public final int kind;

    public final Object first;

    public final Object second;

    public LazySupplier(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return Boolean.valueOf(((AbstractGraph) first).nodes().contains(second));
            // Every kind other than 0 lands here, so first must be a TransformContext and second a
            // TransformSource.
            default:
                TransformContext transformContext = (TransformContext) first;
                return new CompositeTransform((TransformSource) second, transformContext.options);
        }
    }
}
