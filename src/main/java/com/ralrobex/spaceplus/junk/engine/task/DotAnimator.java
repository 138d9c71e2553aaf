package com.ralrobex.spaceplus.junk.engine.task;

/**
 * A folder an APK search walks, relative to a volume root, and how: scanMode levels deep, up to
 * maxDepth levels and maxFiles files per folder (0 for no limit).
 */
public class DotAnimator {
    public final String relativePath;
    public final int scanMode;
    public final int count;
    public final int maxDepth;
    public final int maxFiles;

    /**
     * Stores the values as given with no checks, so a negative depth or limit passes through
     * unchanged.
     */
    public DotAnimator(String relativePath, int scanMode, int count, int maxDepth, int maxFiles) {
        this.relativePath = relativePath;
        this.scanMode = scanMode;
        this.count = count;
        this.maxDepth = maxDepth;
        this.maxFiles = maxFiles;
    }
}
