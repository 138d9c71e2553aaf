/*
 * Forwards SDK scan results to an SdCardCacheScanTask and combines a local cancel flag with an
 * optional TaskController for cancellation checks.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.task.TaskController;

import java.util.Collection;

import space.sdk.scan.ScanItem;
import space.sdk.scan.ScanListener;

public class JunkScanListener implements ScanListener {
    final SdCardCacheScanTask scanner;
    private volatile boolean cancelled;
    private TaskController cancelChecker;

    public JunkScanListener(SdCardCacheScanTask scanner, TaskController cancelChecker) {
        this.scanner = scanner;
        this.cancelled = false;
        this.cancelChecker = cancelChecker;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onItemsFound(int type, Collection<ScanItem> items, boolean finished) {
        // Only the local flag is checked here; the item type and the finished flag are ignored.
        if (!cancelled) {
            scanner.onScanResults(items, cancelChecker);
        }
    }

    @Override
    public boolean isCancelled() {
        return (cancelled) || (cancelChecker != null && cancelChecker.isCancelled());
    }

    public void cancel() {
        // The volatile flag makes a cancel from another thread visible to the scan callbacks.
        cancelled = true;
    }
}
