package com.ralrobex.spaceplus.junk.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what one clean deleted, as the delete observer of FileDeleteUtil: the files and the
 * bytes freed, and when.
 */
public class CleanRecord implements DotAnimator {

    public final List<String> paths = new ArrayList<String>();
    public long cleanedSize = 0;
    public int signId;
    public int level;
    public int type;
    public long time = System.currentTimeMillis();

    @Override
    public int getFlags() {
        // Bits 1 and 2: only onDeleteFile and onDeleteSize are called, plus onFolderDeleted, which
        // always is.
        return (1 << 1) | (1 << 2);
    }

    @Override
    public void onEnterFolder(String path) {
    }

    @Override
    public synchronized void onDeleteFile(String path) {
        paths.add(path);
    }

    @Override
    public synchronized void onDeleteSize(long size) {
        cleanedSize += size;
    }

    @Override
    public boolean shouldDelete(String path) {
        // Keeps nothing back; it is not called anyway, since bit 3 is not set.
        return true;
    }

    @Override
    public void onFileProcessed(String path) {
    }

    @Override
    public void onFolderDeleted(String path) {
    }
}
