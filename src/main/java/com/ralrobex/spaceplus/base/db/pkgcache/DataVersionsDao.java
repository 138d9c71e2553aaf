package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.pkgcache.DataVersions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The dataversions table: the version of each data set in the file.
 */
public class DataVersionsDao implements TableSchema<DataVersions> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "dataversions");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "name");
        // version is TEXT, so it compares as a string in SQL: '10' sorts before '9'.
        SqlBuilder.appendFormat(sql, "[%s] TEXT)", "version");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS dataversions");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
