package com.ralrobex.spaceplus.junk.engine.util;

import java.util.ArrayList;

/**
 * Names listed from one directory, relative to it.
 */
public class StringList extends ArrayList<String> {

    /**
     * Drops the entries and the storage that held them.
     */
    public void release() {
        // trimToSize after clear also drops the backing array, so a large listing frees its memory
        // even while the list object is still held.
        clear();
        trimToSize();
    }
}
