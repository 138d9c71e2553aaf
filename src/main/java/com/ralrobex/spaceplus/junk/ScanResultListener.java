package com.ralrobex.spaceplus.junk;

import java.io.File;
import java.util.List;

/**
 * Results of a BigFileScanner run, delivered on the main thread.
 */
public interface ScanResultListener {
    /**
     * Each big file as it is found; the sorted list follows in onScanFinished.
     */
    void onFileFound(File file);

    /**
     * The big files found, largest first; empty when there are none.
     */
    void onScanFinished(List<File> files);
}
