package com.ralrobex.spaceplus.junk.engine;

/**
 * Age rule of a media walk: files younger than the threshold (seconds, -1 for none) are skipped;
 * older ones go to accept.
 */
public interface ScanTimeChecker {
    long getThresholdSeconds();

    /**
     * Asked only for files past the threshold; false skips the file.
     */
    boolean accept(String path);
}
