package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A media file entry (a screenshot to compress, a photo, audio or video file), with what the media
 * store knows about it.
 */
public class MediaFile extends BaseJunkBean {

    private String path;
    private int mediaType;
    /**
     * Stays 0 until set.
     */
    private long id;
    private long dateTaken;
    /**
     * PendingFile fills this from File.lastModified, in milliseconds since the epoch.
     */
    private long dateModified;
    private String mimeType;

    public MediaFile(JunkRequest.EM_JUNK_DATA_TYPE junkType) {
        super(junkType);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getName() {
        // A path without a slash yields the whole path; one ending in a slash yields an empty
        // name.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public List<String> getPaths() {
        // A new list on every call; empty when there is no path.
        List<String> ret = new ArrayList<String>();
        if (path != null) {
            ret.add(path);
        }
        return ret;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
