/*
 * A callback that receives a finished result and carries its context.
 */
package unnamed;

/**
 * Resumed with a result through resumeWith; getContext gives the context it belongs to.
 */
public interface CoroutineContinuation
{
    ContinuationContext getContext();
    
    void resumeWith(final Object result);
}
