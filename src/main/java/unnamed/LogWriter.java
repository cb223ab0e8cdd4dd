/*
 * A Writer with two modes set by the constructor. The two-argument form appends single characters
 * to an Appendable and flushes or closes a wrapped Writer. The no-argument form buffers characters
 * and logs each finished line at debug level under the FragmentManager tag.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.Writer;

/**
 * Mode 0 forwards to the wrapped writer; any other mode collects lines and sends each one to Log.d.
 */
public final class LogWriter extends Writer {
    /**
     * Holds the Appendable in mode 0 and the tag string in mode 1, so each use casts it according
     * to mode.
     */
    public final Object tag;
    public final Appendable buffer;
    public final int mode;

    public LogWriter(Appendable appendable, Writer writer) {
        this.mode = 0;
        this.tag = appendable;
        this.buffer = writer;
    }

    public LogWriter() {
        this.mode = 1;
        this.buffer = new StringBuilder(128);
        this.tag = "FragmentManager";
    }

    @Override
    public final void close() throws IOException {
        switch (this.mode) {
            case 0:
                ((Writer) this.buffer).close();
                return;
            default:
                flushBuffer();
        }
    }

    @Override
    public final void flush() throws IOException {
        switch (this.mode) {
            case 0:
                ((Writer) this.buffer).flush();
                return;
            default:
                flushBuffer();
        }
    }

    /**
     * Blank lines are dropped, because a newline with an empty buffer logs nothing. Text after the
     * last newline waits here until flush or close logs it as a final line.
     */
    public void flushBuffer() {
        StringBuilder sb = (StringBuilder) this.buffer;
        if (sb.length() > 0) {
            Log.d((String) this.tag, sb.toString());
            sb.delete(0, sb.length());
        }
    }

    @Override
    public final void write(char[] chars, int offset, int count) {
        switch (this.mode) {
            case 0:
                // In mode 0, characters are accepted only one at a time through write(int).
                throw new UnsupportedOperationException();
            default:
                for (int index = 0; index < count; index++) {
                    char c = chars[offset + index];
                    if (c == '\n') {
                        flushBuffer();
                    } else {
                        ((StringBuilder) this.buffer).append(c);
                    }
                }
        }
    }

    @Override
    public void write(int c) throws IOException {
        switch (this.mode) {
            case 0:
                ((Appendable) this.tag).append((char) c);
                return;
            default:
                // Writer's default passes the character to the array write above, so it reaches
                // the line buffer.
                super.write(c);
        }
    }
}
