/*
 * Describes one large file for the report: its name, parent directory, size in megabytes and, when
 * the shared junk query matches that directory, the first package name it lists.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import java.io.File;
import java.util.Collection;

import space.junk.query.JunkQueryInfo;
import space.junk.query.JunkQueryResult;

public class BigFileEvent$BigFileReportInfo {
    public String name;
    public String path;
    public String pkgName;
    public String size;

    public BigFileEvent$BigFileReportInfo(File f) {
        name = f.getName();
        path = f.getParent();
        // Float division turns bytes into megabytes, e.g. 3145728 bytes gives "3.0".
        size = f.length() / 1024f / 1024f + "";
        // 根据所在目录查询所属应用的包名
        JunkQueryResult[] query1 = BigFileEvent.query.queryPath(path, false, true, null);
        if (query1 != null && query1.length != 0) {
            JunkQueryInfo m = query1[0].info;
            if (m != null) {
                Collection<String> pkgs = m.pkgNames;
                if (pkgs != null && !pkgs.isEmpty()) {
                    // With no match, no info or an empty package set, pkgName stays null.
                    pkgName = pkgs.iterator().next();
                }

            }

        }


    }
}
