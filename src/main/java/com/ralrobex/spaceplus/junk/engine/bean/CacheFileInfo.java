package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * One entry of a cache folder listing: folders first, then by name.
 */
public class CacheFileInfo implements Comparable<CacheFileInfo> {
    public String name;
    public String path;
    public long lastModified;
    public boolean isDirectory;
    /**
     * Bytes of a file.
     */
    public long size;
    /**
     * Entries of a folder.
     */
    public int childCount;
    public boolean checked;

    @Override
    public int compareTo(CacheFileInfo other) {
        // Folders always sort before files, whatever their names.
        if (isDirectory != other.isDirectory) {
            return isDirectory ? -1 : 1;
        }
        // A null name sorts as empty, so before every named entry of the same kind.
        String a = name == null ? "" : name;
        String b = other.name == null ? "" : other.name;
        return a.compareToIgnoreCase(b);
    }
}
