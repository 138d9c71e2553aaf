package com.ralrobex.spaceplus.junk.engine.util;

import java.io.File;

/**
 * Lists directories for the scanners and the file deleter.
 */
public class DirectoryScanner {

    /**
     * Null when the path is not a readable directory.
     */
    public static DirectoryListing open(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        // Null for a missing path, an unreadable folder, and also for a plain file, never an empty
        // listing.
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        return new DirectoryListing(dir, names);
    }
}
