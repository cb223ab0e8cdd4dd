/*
 * Defines a byte output that can be closed, flushed, flagged and checked for being closed. It also
 * accepts frame headers and can be wrapped around a `StreamCompressor` to give a new sink.
 */
package unnamed;

public interface ByteSink
{
    void close();
    
    void flush();
    
    boolean isClosed();
    
    void setFlags(final int flags);
    
    ByteSink wrap(final StreamCompressor compressor);
    
    void writeHeader(final FrameHeader header);
}
