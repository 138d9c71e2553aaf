package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.io.File;

/**
 * An APK file queued for parsing, with the ignore rule it fell under and its media-store data.
 */
public class PendingFile {

    private File file;
    private JunkIgnoreItem ignoreItem;
    /**
     * Built with the holder, so getMediaInfo never returns null, even before setFile.
     */
    private final MediaFile mediaInfo = new MediaFile(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE);

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        // A null file throws at getAbsolutePath; each call overwrites the path and time in
        // mediaInfo.
        this.file = file;
        mediaInfo.setPath(file.getAbsolutePath());
        // File.lastModified gives 0 for a file that no longer exists.
        mediaInfo.setDateModified(file.lastModified());
    }

    public JunkIgnoreItem getIgnoreItem() {
        return ignoreItem;
    }

    public void setIgnoreItem(JunkIgnoreItem ignoreItem) {
        this.ignoreItem = ignoreItem;
    }

    public MediaFile getMediaInfo() {
        return mediaInfo;
    }
}
