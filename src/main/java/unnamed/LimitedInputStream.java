/*
 * Wraps a stream so that, after mark(n), at most n bytes can be read or skipped before reset().
 * limit holds the bytes left, with Integer.MIN_VALUE meaning no mark; clampToRemaining shrinks
 * each request and consume subtracts what was actually read. Example: mark(10) then read(buf, 0,
 * 25) asks for 10, limit drops to 0, and the next read returns -1.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(SourceStream in) {
        super(in);
    }

    @Override
    public final int available() throws IOException {
        // Without a mark the wrapped stream's figure is returned unchanged.
        return (limit == Integer.MIN_VALUE) ? super.available() : Math.min(limit, super.available());
    }

    @Override
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        limit = readLimit;
    }

    @Override
    public final int read() throws IOException {
        if (clampToRemaining(1) == -1) return -1;
        int read = super.read();
        consume(1);
        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long bytesToSkip) throws IOException {
        long bytesToRequest = clampToRemaining(bytesToSkip);
        // A zero limit makes skipping report no bytes rather than end of stream.
        if (bytesToRequest == -1) return 0;
        long skipped = super.skip(bytesToRequest);
        consume(skipped);
        return skipped;
    }

    @Override
    public final int read(byte[] buffer, int off, int len) throws IOException {
        int bytesToRequest = (int) clampToRemaining(len);
        if (bytesToRequest == -1) return -1;
        int read = super.read(buffer, off, bytesToRequest);
        consume(read);
        return read;
    }

    public final long clampToRemaining(long c) {
        // With the limit used up, -1 reports end of stream to the callers.
        if (limit == 0) return -1;
        return (limit == Integer.MIN_VALUE || c <= limit) ? c : limit;
    }

    public final void consume(long c) {
        // End of stream (-1) and the unmarked state leave limit untouched.
        if (limit == Integer.MIN_VALUE || c == -1) return;
        limit -= (int) c;
    }

}
