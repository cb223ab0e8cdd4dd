/*
 * A base class of stream event hooks that all do nothing by default, so a subclass overrides only
 * the events it needs. The static key is built once, when the class loads.
 */
package unnamed;

import com.google.common.base.Preconditions;

public abstract class StreamTracerCallbacks {
    public static final TagKey nameResolutionDelayed;

    public void onMessageSent(int seqNo) {
    }

    public void onInboundMessage(int seqNo) {
    }

    public void onInboundWireSize(long wireBytes) {
    }

    public void onOutboundWireSize(long wireBytes) {
    }

    public void onInboundUncompressedSize(long uncompressedBytes) {
    }

    public void onOutboundUncompressedSize(long uncompressedBytes) {
    }

    public void onStatus(Status status) {
    }

    public void onStart() {
    }

    public void onEnd() {
    }

    public void onTrailers(Headers trailers, Metadata2 headers) {
    }

    public void onMetadata(Metadata2 metadata) {
    }

    public void onReady() {
    }

    static {
        // The check runs on a constant literal, so it cannot fail here.
        Preconditions.checkNotNull("io.grpc.ClientStreamTracer.NAME_RESOLUTION_DELAYED", "debugString");
        // The key is identified by its debug string.
        nameResolutionDelayed = new TagKey("io.grpc.ClientStreamTracer.NAME_RESOLUTION_DELAYED");
    }

    public void onMessageProgress(int seqNo, long bytes) {
    }

    /**
     * Both the wire size and the uncompressed size are passed per message and sequence number.
     * This hook is a no-op unless it is overridden.
     */
    public void onOutboundMessageSent(int seqNo, long wireBytes, long uncompressedBytes) {
    }
}
