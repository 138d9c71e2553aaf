package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * A row of the junk database's ignorelist table: a fixed or regular-expression path the scan
 * leaves out.
 */
public class JunkIgnoreItem {
    public int type;
    public String fixPath;
    public String regPath;
    public boolean isFile;
    public int checkType;
    public int displayType;
}
