package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * A row of the junk database's systemuserapps table: a preinstalled app treated as a user app.
 */
public class SystemUserApp {
    /**
     * Plain holder of one table row.
     */
    public int type;
    public String pkgName;
    public int checkType;
}
