package unnamed;

/**
 * Maps a value directly or through a continuation.
 */
public interface ValueMapper {
    Object map(Object obj);

    Object mapSuspending(Continuation2 continuation, Object obj);
}
