package com.ralrobex.spaceplus.util;

import java.io.Closeable;

/**
 * Closing helpers for finally blocks, where a close error must not replace the real one.
 */
public class CloseUtils {

    /**
     * Null is allowed; an error while closing is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing left to do with a stream that fails to close
        }
    }
}
