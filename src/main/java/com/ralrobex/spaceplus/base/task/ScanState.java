package com.ralrobex.spaceplus.base.task;

import space.engine.core.ScanResult;

/**
 * What the tasks of one scan share: the result being filled and whether the scan has finished or
 * been cancelled.
 */
public interface ScanState {
    /**
     * The result that all tasks of the scan fill in.
     */
    ScanResult getScanResult();

    boolean isFinished();

    boolean isCancelled();
}
