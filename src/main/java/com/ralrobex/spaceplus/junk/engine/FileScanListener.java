package com.ralrobex.spaceplus.junk.engine;

/**
 * Receives each file of a walk: its path and size, its kind (4 for an APK, 0 for anything else),
 * the bytes walked so far, and the files and bytes walked in its folder.
 */
public interface FileScanListener {
    /**
     * count is the kind: 4 for an APK, 0 otherwise; total is the bytes walked so far.
     */
    void onFileFound(String path, long size, int count, long total, long subtotal, long subCount, long subTotal);
}
