/*
 * Base for scan totals that threads add to under the object lock, so concurrent updates are not
 * lost.
 */
package com.ralrobex.spaceplus.junk.cache;

public abstract class ScanStats {
    protected int apkCount;
    protected int cacheCount;
    protected int errorCount = 0;
    protected String label = "";
    protected int residualCount;
    protected int tempCount;
    protected int totalSize;

    protected ScanStats() {
    }

    public void addSize(int size) {
        synchronized (this) {
            this.totalSize += size;
        }
    }

    /**
     * The last argument goes to cacheCount; the others go, in order, to apkCount, residualCount
     * and tempCount.
     */
    public synchronized void addCounts(int apk, int residual_type, int int_type, int PERFORMANCE) {
        this.cacheCount += PERFORMANCE;
        this.apkCount += apk;
        this.residualCount += residual_type;
        this.tempCount += int_type;
    }
}
