package com.ralrobex.spaceplus.junk.engine.util;

/**
 * Picks entries of a directory listing by their parent path, name and kind.
 */
public interface FileNameFilter {
    /**
     * path is the parent folder, name is relative to it; false drops the entry, and for a folder
     * everything below it.
     */
    boolean accept(String path, String name, boolean isDir);
}
