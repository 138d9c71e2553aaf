package com.ralsadex.security.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response.
 */
public class NetStream {
    private final InputStream in;

    NetStream(InputStream in) {
        this.in = in;
    }

    /**
     * Returns the count read, or -1 at the end (the stream is then closed).
     */
    public int read(byte[] buffer) throws IOException {
        // -1 marks the end, and the stream is closed at that point. 0 comes only from an empty
        // buffer.
        int n = in.read(buffer);
        if (n < 0) {
            in.close();
        }
        return n;
    }
}
