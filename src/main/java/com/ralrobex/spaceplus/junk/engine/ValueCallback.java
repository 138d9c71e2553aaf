package com.ralrobex.spaceplus.junk.engine;

/**
 * Answers whether an id is in a set of ids.
 */
public interface ValueCallback {
    /**
     * True when id belongs to the set the callback answers for.
     */
    boolean containsId(int id);
}
