/*
 * Unpacks a PayloadParts by casting its data to a byte array and its format to DataSpecInfo; if
 * either has another type, construction throws ClassCastException.
 */
package unnamed;

public final class DecodedPayload {
    public final byte[] data;
    public final DataSpecInfo format;

    public DecodedPayload(PayloadParts info) {
        this.data = (byte[]) info.data;
        this.format = (DataSpecInfo) info.format;
    }
}
