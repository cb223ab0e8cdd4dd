/*
 * Holds a `ResultValue` and a `ResultInfo` together as one value that does not change.
 */
package unnamed;

public final class ResultPair
{
    public final ResultValue first;
    public final ResultInfo second;
    
    public ResultPair(final ResultValue first, final ResultInfo second) {
        this.first = first;
        this.second = second;
    }
}
