package com.ralrobex.spaceplus.junk.engine;

/**
 * Observer of FileDeleteUtil's deletes. getFlags picks the calls made: bit 0 onEnterFolder, bit 1
 * onDeleteFile, bit 2 onDeleteSize, bit 3 shouldDelete, bit 5 onFileProcessed. onFolderDeleted
 * is always called.
 */
public interface DotAnimator {

    /**
     * Mask of the calls wanted: 6 (bits 1 and 2) asks for onDeleteFile and onDeleteSize only,
     * besides onFolderDeleted.
     */
    int getFlags();

    void onEnterFolder(String path);

    /**
     * Before a file is deleted.
     */
    void onDeleteFile(String path);

    void onDeleteSize(long size);

    /**
     * False keeps the file.
     */
    boolean shouldDelete(String path);

    /**
     * After every attempt, including the fallbacks; a path that still exists could not be deleted.
     */
    void onFileProcessed(String path);

    /**
     * After a folder's contents and the folder itself were deleted.
     */
    void onFolderDeleted(String path);
}
