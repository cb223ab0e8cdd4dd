/*
 * Adds no members, so it has exactly the shape of `BaseListener`.
 */
package unnamed;

public interface TypedCallback extends BaseListener
{
}
