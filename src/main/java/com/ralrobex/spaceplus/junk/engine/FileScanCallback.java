package com.ralrobex.spaceplus.junk.engine;

/**
 * Observer of a media walk: asked whether a file is to be looked at (its time in seconds), told
 * of each file found with its depth and position.
 */
public interface FileScanCallback {
    void onFileFound(String path, long fileTime, int depth, int index, int total);

    /**
     * False skips the file; fileTime is in seconds.
     */
    boolean shouldScan(String path, long fileTime);
}
