/*
 * Declares no members of its own, so it behaves exactly as `Wrapper`.
 */
package unnamed;

public final class ViewWrapper extends Wrapper
{
}
