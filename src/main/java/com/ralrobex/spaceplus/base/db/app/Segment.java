package com.ralrobex.spaceplus.base.db.app;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The BooleanConfig table (BooleanConfigDao): named on/off flags, one row per name.
 */
public class Segment implements TableSchema<SegmentEntry> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "BooleanConfig");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "id");
        // UNIQUE makes a second row with a taken name conflict, keeping one row per name.
        SqlBuilder.appendFormat(sql, "[%s] TEXT UNIQUE, ", "name");
        // A flag left out of an insert is stored as 0.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "flag");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS BooleanConfig");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
