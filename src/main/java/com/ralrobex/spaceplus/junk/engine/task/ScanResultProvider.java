/*
 * Supplies a ScanResult and reports whether producing it has finished.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import space.engine.core.ScanResult;

public interface ScanResultProvider {
    ScanResult getResult();
    boolean isDone();
}
