package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.pkgcache.PathQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The pathquery table: the route found for a scanned path.
 */
public class PathQueryDao implements TableSchema<PathQuery> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "pathquery");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        // path has no index or UNIQUE, so a path may appear in several rows.
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "path");
        // routeid is 0 when an insert gives none.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "routeid");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "time");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS pathquery");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
