package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * One file of a junk entry shown to the user when the entry is opened.
 */
public class JunkFileInfo {
    public final String path;
    public final long size;

    public JunkFileInfo(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
