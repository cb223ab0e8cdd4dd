/*
 * Declares no members of its own and only extends BaseListener, so implementers are typed as both.
 */
package unnamed;

public interface Marker extends BaseListener {
}
