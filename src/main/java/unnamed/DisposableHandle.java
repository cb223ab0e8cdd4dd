/*
 * Lets a task stage be cancelled through one call.
 */
package unnamed;

/**
 * A handle on work that is queued or running; dispose stops what has not happened yet.
 */
public interface DisposableHandle {

    void dispose();
}
