package com.ralrobex.spaceplus.base.db.apk.cache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The apk_cache table: what was read from an APK file, valid while its size and time are unchanged.
 */
public class ApkCacheTable implements TableSchema<APKModel> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        // if not exists lets this run against a file that already has the table.
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "apk_cache");
        // Path is the primary key, which is why ApkCacheDao.save deletes a path's row before
        // inserting it.
        SqlBuilder.appendFormat(sql, "[%s] TEXT PRIMARY KEY, ", "path");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "size");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "modified");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "pkgname");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "label");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "versionname");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "versioncode");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS apk_cache");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
