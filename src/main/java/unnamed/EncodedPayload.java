/*
 * Holds an int code, a byte array and a compressed flag in final fields.
 */
package unnamed;

public final class EncodedPayload {

    public final int code;

    public final byte[] data;

    public final boolean compressed;

    public EncodedPayload(final int code, final byte[] data, final boolean compressed) {
        this.code = code;
        this.data = data;
        this.compressed = compressed;
    }
}
