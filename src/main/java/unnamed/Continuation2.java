package unnamed;

/**
 * Resumed with a result through resumeWith; getContext gives the context it belongs to.
 */
public interface Continuation2
{
    ContinuationContext getContext();
    
    void resumeWith(final Object result);
}
