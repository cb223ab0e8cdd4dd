/*
 * Mutable state shared by a source reader and a sink writer: a 64-byte scratch buffer, closed,
 * finished and truncated flags, and a position counter.
 */
package unnamed;

public final class BufferedSourceState {
    public final SourceReader source;
    public final SinkWriter sink;
    public final ScratchBuffer buffer = new ScratchBuffer(new byte[64], 64);
    public boolean closed;
    public boolean finished;
    public long position;
    public boolean truncated;

    public BufferedSourceState(SourceReader sourceReader, SinkWriter sinkWriter) {
        this.source = sourceReader;
        this.sink = sinkWriter;
    }
}
