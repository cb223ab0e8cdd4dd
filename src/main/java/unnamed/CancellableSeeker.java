/*
 * Declares a seeker that can be sent to a position and cancelled.
 */
package unnamed;

public interface CancellableSeeker {

  void seekTo(long nextPosition);

  void cancel();
}
