package com.ralrobex.spaceplus.junk.engine;

import java.util.List;

/**
 * What a clean worker reports to and asks of the task it works for: the flags and paths it was
 * given, each file it deletes, and whether a file may go.
 */
public interface ScanRecorder {
    int getTypeFlags();

    int getSelectedFlags();

    int getProgress();

    List<String> getIncludePaths();

    List<String> getExcludePaths();

    List<String> getResultPaths();

    List<String> getResultNames();

    /**
     * size is the bytes freed by deleting path.
     */
    void recordDeletion(String path, long size);

    /**
     * Totals of the worker's run, reported once to its task.
     */
    void setCounts(int scanCount, int fileCount, int dirCount, int skipCount, int errorCount);

    /**
     * modifyTime in seconds.
     */
    boolean shouldDelete(String path, long modifyTime);
}
