/*
 * Declares a plain map method and a variant that also takes a CoroutineContinuation.
 */
package unnamed;

public interface ValueMapper {
    Object map(Object obj);

    Object mapSuspending(CoroutineContinuation continuation, Object obj);
}
