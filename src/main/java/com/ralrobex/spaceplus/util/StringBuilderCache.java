package com.ralrobex.spaceplus.util;

/**
 * One reusable StringBuilder per thread, for building many short strings in a loop.
 */
public class StringBuilderCache {
    private final ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>();

    /**
     * The calling thread's builder, emptied.
     */
    public StringBuilder get() {
        StringBuilder builder = builders.get();
        if (builder == null) {
            builder = new StringBuilder(256);
            builders.set(builder);
        }
        // Every call on a thread returns the same builder, so take its string before calling get
        // again.
        builder.setLength(0);
        return builder;
    }
}
