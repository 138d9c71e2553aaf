package com.ralrobex.spaceplus.base.db.whitelist;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/**
 * A row of the ResidualFileWhiteList table: a white-listed residual path, keyed by process_name.
 */
public class ResidualFileEntry extends ProcessModel {
    private int id;
    /**
     * The residual path, stored in the process_name column as the row's key.
     */
    private String processName;
    private String title;
    public int checked; // the stored 0/1, in place of ProcessModel's flag
    /**
     * The junk type is stored as given.
     */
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
