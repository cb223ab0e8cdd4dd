/*
 * Adapts an InputStream to DataReader. It reads bytes and big-endian shorts that throw at end of
 * data, and it offers bulk reads and skips that loop until done or at end of data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads from an input stream. */
public final class StreamReader implements DataReader {

    public InputStream input;

    public StreamReader(InputStream input) {
        this.input = input;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        int highByte = readByte();
        int lowByte = readByte();
        // High byte first: bytes 1 then 2 give 258.
        return (highByte << 8) | lowByte;
    }

    /**
     * Hands back the stream and clears the field, so this reader no longer holds it.
     */
    public InputStream detachInput() {
        InputStream inputStream = input;
        input = null;
        return inputStream;
    }

    @Override
    public int readFully(int length, byte[] buffer) throws IOException {
        int bytesRead = 0;
        int read = 0;
        // Loops because a single read may return fewer bytes than asked.
        while (bytesRead < length) {
            read = input.read(buffer, bytesRead, length - bytesRead);
            if (read == -1) {
                break;
            }
            bytesRead += read;
        }
        // Throws only when end of data comes before any byte; a partial read returns its short
        // count.
        if (bytesRead == 0 && read == -1) {
            throw new EndOfDataException();
        }
        return bytesRead;
    }

    @Override
    public short readByte() throws IOException {
        int b = input.read();
        if (b == -1) {
            throw new EndOfDataException();
        }
        return (short) b;
    }

    @Override
    public long skip(long count) throws IOException {
        InputStream inputStream = input;
        if (count < 0) {
            return 0;
        }
        long remaining = count;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            // A skip of zero may not mean end of data, so one byte is read to tell end of data
            // from a stall.
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        return count - remaining;
    }

    public StreamReader() {}
}
