package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.pkgcache.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The version table: the version of the package data (major.minor.build.subcnt).
 */
public class VersionDao implements TableSchema<Version> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        // No key column; the four parts make up one version, 1, 2, 3, 4 reading as 1.2.3.4.
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "version");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "major");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "minor");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "build");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "subcnt");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS version");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
