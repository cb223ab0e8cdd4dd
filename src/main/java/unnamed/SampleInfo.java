/*
 * Immutable record of one sample's timestamp, key-frame flag and raw int flags, taken by the
 * constructor in that order.
 */
package unnamed;

public final class SampleInfo {
    public final int flags;
    public final boolean keyFrame;
    public final long timestamp;

    public SampleInfo(long timestamp, boolean keyFrame, int flags) {
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
        this.flags = flags;
    }
}
