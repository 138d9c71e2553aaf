package com.ralrobex.spaceplus.base.db.app;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The ProcessWhiteList table: processes the user keeps from being cleaned.
 */
public class ProcessEntryTable implements TableSchema<ProcessEntry> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "ProcessWhiteList");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "id");
        // process_name has no UNIQUE, so the same process can be stored more than once.
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "process_name");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "title");
        // checked is 0 when an insert leaves it out.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "checked");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS ProcessWhiteList");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
