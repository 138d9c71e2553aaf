/*
 * Serializable record of one file's full path, size in bytes, and creation and modification times.
 */
package com.ralrobex.spaceplus.base.bean;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public long create_time;

    public String fullPath;
    public long modify_time;
    public long size;
}
