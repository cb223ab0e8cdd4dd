/*
 * Pairs a fixed key with a deque that starts null until assigned.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ResultQueue
{
    public ArrayDeque pending;
    public final Object key;
    
    public ResultQueue(final Object key) {
        this.key = key;
    }
}
