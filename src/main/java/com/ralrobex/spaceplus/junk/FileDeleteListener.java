package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.junk.engine.DotAnimator;
import com.ralsadex.framework.log.NLog;

/**
 * Observer of the deletes of the uninstall leftover prompt: counts the files and folders that
 * FileDeleteUtil removed; onDeleteFinished comes after the last path of the list.
 */
public class FileDeleteListener implements DotAnimator {

    /**
     * Counts keep adding across deletes and are never reset in this class, so use a new listener
     * for each list.
     */
    protected int deletedFiles = 0;
    protected int deletedFolders = 0;

    @Override
    public int getFlags() {
        return 1 << 1;
    }

    @Override
    public void onEnterFolder(String path) {
    }

    @Override
    public void onDeleteFile(String path) {
        deletedFiles++;
    }

    @Override
    public void onDeleteSize(long size) {
    }

    @Override
    public boolean shouldDelete(String path) {
        // Every path offered is deleted; this listener filters nothing.
        return true;
    }

    @Override
    public void onFileProcessed(String path) {
    }

    @Override
    public void onFolderDeleted(String path) {
        deletedFolders++;
    }

    public void onDeleteFinished() {
        NLog.d(MonitorUninstallActivity.TAG5, "deleted %d files, %d folders", deletedFiles, deletedFolders);
    }
}
