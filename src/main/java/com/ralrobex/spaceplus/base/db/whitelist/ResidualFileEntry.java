package com.ralrobex.spaceplus.base.db.whitelist;

/**
 * A row of the ResidualFileWhiteList table: a white-listed residual path, keyed by process_name.
 */
public class ResidualFileEntry {
    private int id;
    private String processName;
    private String title;
    public int checked;
    public int junkType;

    public void setId(int id) {
        this.id = id;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
