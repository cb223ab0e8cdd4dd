package unnamed;

import com.google.common.base.Supplier;

/**
 * Kind 0 reports whether second is a node of the graph in first. Any other kind builds a transform
 * from second using first's options.
 */
public final class LazySupplier implements Supplier {

    public final int kind;

    public final Object first;

    public final Object second;

    public LazySupplier(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                return Boolean.valueOf(((AbstractGraph) obj2).nodes().contains(obj));
            default:
                TransformContext transformContext = (TransformContext) obj2;
                return new CompositeTransform((TransformSource) obj, transformContext.options);
        }
    }
}
