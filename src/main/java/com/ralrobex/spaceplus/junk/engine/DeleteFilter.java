package com.ralrobex.spaceplus.junk.engine;

/**
 * Keeps young files: only files older than the minimum age (seconds, -1 for none) are offered to
 * canDelete.
 */
public interface DeleteFilter {
    long getMinAgeSeconds();

    /**
     * Asked only for files past the minimum age; false keeps the file.
     */
    boolean canDelete(String path);
}
