/*
 * Adapts a SourceBuffer to the InputStream API by forwarding every call to source, which must be
 * assigned before any call. Reads and skips are capped by the buffer's remaining count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferInputStream extends InputStream implements ByteStreamCloseable {
    public SourceBuffer source;

    @Override // java.io.InputStream
    public int available() {
        return this.source.remaining();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.source.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        // readLimit is not passed on, so how far a mark stays valid is up to the buffer.
        this.source.mark();
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.source.markSupported();
    }

    @Override // java.io.InputStream
    public int read() {
        // Returns -1 once nothing remains, which is how InputStream signals end of stream.
        if (this.source.remaining() == 0) {
            return -1;
        }
        return this.source.readByte();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) {
        if (this.source.remaining() == 0) {
            return -1;
        }
        // Copies at most what remains. For example, with 5 bytes left and length 8, it copies 5
        // and returns 5.
        int min = Math.min(this.source.remaining(), length);
        this.source.readBytes(offset, buffer, min);
        return min;
    }

    @Override // java.io.InputStream
    public void reset() {
        this.source.reset();
    }

    @Override // java.io.InputStream
    public long skip(long count) {
        // The int cast cannot overflow because the minimum never exceeds remaining(), which is an
        // int.
        int min = (int) Math.min(this.source.remaining(), count);
        this.source.skipBytes(min);
        return min;
    }
}
