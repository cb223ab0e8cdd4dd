/*
 * Transforms a sized holder using a context key, returning a holder.
 */
package unnamed;

public interface Transformer {
    public abstract SizedHolder transform(SizedHolder sizedHolder, ContextKey contextKey);
}
