/*
 * Defines a closeable source that reads up to `byteCount` bytes into a `DataBuffer` and returns a
 * long.
 */
package unnamed;

import java.io.Closeable;

public interface ReadableSource extends Closeable
{
    long read(final DataBuffer sink, final long byteCount);
}
