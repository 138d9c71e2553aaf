package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.pkgcache.PkgQueryInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The pkgqueryinfo table: what the package query found for a package (id, name, key, flags).
 */
public class PkgQueryInfoDao implements TableSchema<PkgQueryInfo> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "pkgqueryinfo");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "packageid");
        // pkgname is not unique, so a lookup by name may match several rows.
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "pkgname");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "pkgkey");
        // flag and time are 0 when an insert leaves them out.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "flag");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "time");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS pkgqueryinfo");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
