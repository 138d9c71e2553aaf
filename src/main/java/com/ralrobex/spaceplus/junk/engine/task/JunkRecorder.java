/*
 * Collects the settings and results of one scan for a CacheScanTask through the ScanRecorder
 * interface. Type and selection bit masks, include and exclude path lists and a DeleteFilter are
 * stored and read back through the getters. Result paths and names accumulate across calls, and
 * setCounts records the latest totals. shouldDelete applies the filter's age rule, and
 * recordDeletion reports zero-size deletions to the owner's callback.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.DeleteFilter;
import com.ralrobex.spaceplus.junk.engine.ScanRecorder;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan recorder bound to a CacheScanTask; it holds flag masks, path lists and counters, and
 * reports deletions to the owner's callback.
 */
class JunkRecorder
        implements ScanRecorder {
    final CacheScanTask owner;
    private int scanCount;
    private int fileCount;
    private int dirCount;
    private int skipCount;
    private int errorCount;
    private int typeFlags;
    private int progress;
    private int selectedFlags;
    private EM_JUNK_DATA_TYPE dataType;
    private int sign;
    private DeleteFilter filter;
    private List<String> excludePaths;
    private List<String> includePaths;
    private List<String> resultPaths;
    private List<String> resultNames;

    JunkRecorder(CacheScanTask owner) {
        this.owner = owner;
        this.scanCount = 0;
        this.fileCount = 0;
        this.dirCount = 0;
        this.skipCount = 0;
        this.errorCount = 0;
        this.typeFlags = 0;
        this.progress = 0;
        this.selectedFlags = 0;
        this.dataType = EM_JUNK_DATA_TYPE.UNKNOWN;
        this.sign = 0;
        this.filter = null;
        this.excludePaths = new ArrayList();
        this.includePaths = new ArrayList();
        this.resultPaths = new ArrayList();
        this.resultNames = new ArrayList();
    }

    /**
     * Sets or clears only the given bits: with typeFlags 0x1, setTypeFlag(0x4, true) gives 0x5,
     * and setTypeFlag(0x1, false) then gives 0x4.
     */
    public void setTypeFlag(int flag, boolean enabled) {
        if (enabled)
            this.typeFlags |= flag;
        else
            this.typeFlags &= ~flag;
    }

    public void setFilter(DeleteFilter filter) {
        this.filter = filter;
    }

    @Override
    public int getTypeFlags() {
        return this.typeFlags;
    }

    public void setSelectedFlag(int flag, boolean enabled) {
        if (enabled)
            this.selectedFlags |= flag;
        else
            this.selectedFlags &= ~flag;
    }

    @Override
    public int getSelectedFlags() {
        return this.selectedFlags;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    /**
     * Stores the list by reference; the getters return the live lists, not copies.
     */
    public void setIncludePaths(List<String> includePaths) {
        this.includePaths = includePaths;
    }

    @Override
    public List<String> getIncludePaths() {
        return this.includePaths;
    }

    public void setExcludePaths(List<String> excludePaths) {
        this.excludePaths = excludePaths;
    }

    @Override
    public List<String> getExcludePaths() {
        return this.excludePaths;
    }

    /**
     * Appends without removing duplicates; a null list makes addAll throw.
     */
    public void addResultPaths(List<String> paths) {
        this.resultPaths.addAll(paths);
    }

    public void addResultNames(List<String> names) {
        this.resultNames.addAll(names);
    }

    @Override
    public List<String> getResultPaths() {
        return this.resultPaths;
    }

    @Override
    public List<String> getResultNames() {
        return this.resultNames;
    }

    @Override
    public void recordDeletion(String path, long size) {
        // Nothing is reported when the owner has no callback.
        if (this.owner.callback != null) {
            // Zero-size deletions are sent to the owner's callback as event 3 with the path, and
            // are logged at debug level.
            if (size == 0L) {
                this.owner.callback.onEvent(3, 0, 0, path);
                NLog.d("Delete File", path);
            } else if (!path.contains("DCIM/.thumbnails")) {
                File localFile = new File(path);
                String parentDir = localFile.getParent().replace(CacheScanTask.EXTERNAL_ROOT, "");
                String name;
                if (FileDeleteUtil.isAvailable())
                    name = localFile.getName();
                else {
                    int i = localFile.getName().lastIndexOf(".");
                    name = i != -1 ? localFile.getName().substring(i) : "";
                }
                String deleteDetail = "deletedetail=" + parentDir + "&name=" + name + "&t=" + this.dataType.ordinal() + "&sign=" + Integer.toString(this.sign);
            }
        }
    }

    /**
     * Overwrites all five counters at once; nothing here adds to them.
     */
    @Override
    public void setCounts(int scanCount, int fileCount, int dirCount, int skipCount, int errorCount) {
        this.scanCount = scanCount;
        this.fileCount = fileCount;
        this.dirCount = dirCount;
        this.skipCount = skipCount;
        this.errorCount = errorCount;
    }

    public void setDataType(EM_JUNK_DATA_TYPE dataType) {
        this.dataType = dataType;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    /**
     * Without a filter, or when its minimum age is -1, every path may be deleted. Otherwise
     * modifyTime is compared in seconds with the current time, and only files strictly older than
     * the minimum age reach the filter's canDelete. With a minimum of 3600, a file modified 600
     * seconds ago gets false, and one modified 7200 seconds ago gets the filter's answer.
     */
    @Override
    public boolean shouldDelete(String path, long modifyTime) {
        if (filter != null) {
            long m = filter.getMinAgeSeconds();
            if (m != -1L) {
                // The absolute value makes a modification time in the future count by its distance
                // from now as well.
                long l2 = Math.abs(System.currentTimeMillis() / 1000L - modifyTime);
                if (l2 > m) {
                    return filter.canDelete(path);
                }
                return false;
            }
        }
        return true;
    }
}
