/*
 * Holds a fixed capacity, started and finished flags, and an attached listener.
 */
package unnamed;

public final class BufferState {

    public final int capacity;
    public boolean started;
    public boolean finished;
    public MediaEventListener buffer;

    public BufferState(int capacity) {
        this.capacity = capacity;
    }
}
