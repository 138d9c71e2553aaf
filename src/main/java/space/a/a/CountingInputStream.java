/*
 * Wraps another InputStream and forwards every call to it, while keeping a running total of the
 * bytes that the three read methods actually return. The total is read through getCount(). The
 * mark, reset, skip, available and close calls pass straight through and never touch the total, so
 * skipped bytes are not counted and a reset does not roll the total back.
 */
package space.a.a;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    private InputStream wrapped;
    /**
     * Bytes handed to callers so far; starts at zero and only grows.
     */
    private int count = 0;

    public CountingInputStream(InputStream stream){
        this.wrapped = stream;
    }

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        this.wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        int ret = this.wrapped.read();
        // read() returns the byte value, so one byte was read unless at end of stream
        if (ret >= 0)
            count++;
        return ret;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int ret = this.wrapped.read(buffer);
        // A return of -1 at end of stream, or 0 for an empty request, leaves the count unchanged;
        // e.g. a read that fills 512 bytes of a 1024-byte buffer adds 512.
        if (ret > 0)
            count += ret;
        return ret;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        int ret = this.wrapped.read(buffer, byteOffset, byteCount);
        if (ret > 0)
            count += ret;
        return ret;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return this.wrapped.skip(byteCount);
    }

    public int getCount() {
        return count;
    }
}
