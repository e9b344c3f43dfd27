/*
 * An OutputStream that discards bytes and only counts them. ProtoEncoder.encodeNested uses it to
 * measure a nested message before writing its length prefix.
 */
package app.encoding;

import java.io.OutputStream;

public final class ByteCounter extends OutputStream {
    public long count;

    @Override
    public final void write(int b) {
        count++;
    }

    @Override
    public final void write(byte[] b) {
        count += b.length;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // Bounds are checked as OutputStream.write requires, and the last test catches int
        // overflow of off + len.
        if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            count += len;
        }
    }
}
