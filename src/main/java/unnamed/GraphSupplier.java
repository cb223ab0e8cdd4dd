/*
 * Wraps one of three computations on value as a Guava Supplier, so the work runs only when get()
 * is called, not when the object is built. kind is fixed at construction and picks the
 * computation. Nothing is cached, so each get() computes again.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

/**
 * Supplier whose result depends on kind, computed only when get() is called.
 */
public final class GraphSupplier implements Supplier {
    public final int kind;
    public final Object value;

    public GraphSupplier(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object target = this.value;

        // Kind 0 formats a stale-node message; 1 calls AbstractNetwork.d, and any other value
        // calls AbstractNetwork.e.
        switch (kind) {
            case 0:
                // %s formats value through its toString.
                return String.format("Node %s that was used to generate this set is no longer in the graph.", target);
            case 1:
                return AbstractNetwork.d(target);
            default:
                return AbstractNetwork.e(target);
        }
    }
}
