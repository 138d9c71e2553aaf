/*
 * Carries one report of the junk engine's state: a status code, a progress value, and three groups
 * of byte totals (overall, process and system cache), each split into scanned, checked and cleaned
 * amounts. reset() zeroes every field so a reused pooled instance starts empty. update()
 * overwrites all eleven fields at once, then clamps them so no amount is negative and no checked
 * amount exceeds its scanned amount. It returns the same object. snapshot() copies the current
 * values into a supplied or new instance through that same path.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class EngineUpdateInfo extends com.ralrobex.spaceplus.junk.engine.PooledObject
{
    /**
     * Log tag, used only by the test-build trace in update().
     */
    private static final String TAG = EngineUpdateInfo.class.getSimpleName();
    /**
     * A status of 2 or 4 makes update() force progress to 100, whatever value was passed.
     */
    public int status;
    public int progress;
    public long scanSize;//总共扫描的大小
    public long checkedScanSize;//已选中的大小
    /**
     * Only floored at zero by update(); it is never compared with scanSize.
     */
    public long cleanSize;
    public long  processScanSize;//进程扫描的大小统计
    public long processCheckedScanSize;//进程已选中的扫描大小
    public long processCleanSize;
    public long sysCacheScanSize;
    public long sysCacheCheckedScanSize;
    public long sysCacheCleanSize;

    public EngineUpdateInfo() {
        reset();
    }

    @Override
    public void reset() {
        status = 0;
        progress = 0;
        scanSize = 0;
        checkedScanSize = 0;
        cleanSize = 0;
        processScanSize = 0;
        processCheckedScanSize = 0;
        processCleanSize = 0;
        sysCacheScanSize = 0;
        sysCacheCheckedScanSize = 0;
        sysCacheCleanSize = 0;
    }

    /**
     * Arguments map onto fields by position in declaration order, so two swapped longs still
     * compile.
     */
    public EngineUpdateInfo update(int status, int progress,
                                          long scanSize, long checkedScanSize, long cleanSize,
                                          long  processScanSize, long processCheckedScanSize,long processCleanSize,
                                          long sysCacheScanSize, long sysCacheCheckedScanSize, long sysCacheCleanSize) {
        this.status = status;
        this.progress = progress;
        this.scanSize = scanSize;
        this.checkedScanSize = checkedScanSize;
        this.cleanSize = cleanSize;
        this.processScanSize = processScanSize;
        this.processCheckedScanSize = processCheckedScanSize;
        this.processCleanSize = processCleanSize;
        this.sysCacheScanSize = sysCacheScanSize;
        this.sysCacheCheckedScanSize = sysCacheCheckedScanSize;
        this.sysCacheCleanSize = sysCacheCleanSize;
        // fix progress
        if (2 == status || 4 == status) {
            this.progress = 100;
        }
        // fix checkedScanSize
        if (this.checkedScanSize > this.scanSize) {
            this.checkedScanSize = this.scanSize;
        }
        // fix scansize
        if (this.scanSize < 0) {
            this.scanSize = 0;
        }

        // fix checkedScanSize
        if (this.checkedScanSize < 0) {
            this.checkedScanSize = 0;
        }
        if (this.cleanSize < 0) {
            this.cleanSize = 0;
        }
        //针对进程数据fix
        if (this.processCheckedScanSize > this.processScanSize) {
            this.processCheckedScanSize = this.processScanSize;
        }
        if (this.processScanSize < 0) {
            this.processScanSize = 0;
        }

        if (this.processCheckedScanSize < 0) {
            this.processCheckedScanSize = 0;
        }
        if (this.processCleanSize < 0) {
            this.processCleanSize = 0;
        }
        //sys fix
        if (this.sysCacheCheckedScanSize > this.sysCacheScanSize) {
            this.sysCacheCheckedScanSize = this.sysCacheScanSize;
        }
        if (this.sysCacheScanSize < 0) {
            this.sysCacheScanSize = 0;
        }

        if (this.sysCacheCheckedScanSize < 0) {
            this.sysCacheCheckedScanSize = 0;
        }
        if (this.sysCacheCleanSize < 0) {
            this.sysCacheCleanSize = 0;
        }
        // The trace is emitted only on test builds and prints the clamped values, not the raw
        // arguments.
        if (BuildInfo.isTestBuild()) {
            NLog.d(TAG, "status: %d, prog: %d, scan size: %,d, checked scan size: %,d, clean size: %,d, process scan size: %,d, checked process scan size: %,d, clean process size: %,d, syscache scan size: %,d, checked syscache scan size: %,d, clean syscache size: %,d.",
                    this.status, this.progress,
                    this.scanSize, this.checkedScanSize, this.cleanSize,
                    this.processScanSize,this.processCheckedScanSize, this.processCleanSize,
                    this.sysCacheScanSize, this.sysCacheCheckedScanSize, this.sysCacheCleanSize);
        }
        return this;
    }

    /**
     * A null dest allocates a new instance; otherwise dest is overwritten in place and returned.
     * The values pass through update() again, which leaves already-clamped values unchanged.
     */
    public EngineUpdateInfo snapshot(EngineUpdateInfo dest) {
        EngineUpdateInfo ret;
        if (dest == null) {
            ret = new EngineUpdateInfo();
        }
        else {
            ret = dest;
        }
        return ret.update(status, progress,
                scanSize, checkedScanSize, cleanSize,
                processScanSize,processCheckedScanSize, processCleanSize,
                sysCacheScanSize, sysCacheCheckedScanSize, sysCacheCleanSize);
    }

    /**
     * The labels differ from the field names, so search logs by label text. The superclass string
     * is appended after the closing brace.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JunkEngineWrapperUpdateInfo{");
        sb.append("mEngineWrapperStatus=").append(status);
        sb.append(", mProgressPosition=").append(progress);
        sb.append(", mScanSize=").append(scanSize);
        sb.append(", mCheckedScanSize=").append(checkedScanSize);
        sb.append(", mCleanSize=").append(cleanSize);
        sb.append(", mProcessScanSize=").append(processScanSize);
        sb.append(", mProcessCheckedScanSize=").append(processCheckedScanSize);
        sb.append(", mProcessCleanSize=").append(processCleanSize);
        sb.append(", mSysCacheScanSize=").append(sysCacheScanSize);
        sb.append(", mSysCacheCheckedScanSize=").append(sysCacheCheckedScanSize);
        sb.append(", mSysCacheCleanSize=").append(sysCacheCleanSize);
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }

};
