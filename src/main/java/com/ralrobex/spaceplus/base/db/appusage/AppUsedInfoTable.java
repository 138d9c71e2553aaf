package com.ralrobex.spaceplus.base.db.appusage;

import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app usage table (AppUsedFreqStore): one row per app and day, with the day's open count, time
 * in use and the last open and use times.
 */
public class AppUsedInfoTable implements TableSchema<AppUsedInfoRecord> {
    public static final String TABLE_NAME = "app_used_info";
    public static final String PACKAGE_NAME = "package_name";
    public static final String DAY = "day";
    public static final String OPEN_COUNT = "open_count";
    public static final String DURATION = "duration";
    public static final String LAST_OPEN_TIME = "last_open_time";
    /**
     * Public so readers of the table use the same names; renaming one changes the schema.
     */
    public static final String LAST_USED_TIME = "last_used_time";

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", TABLE_NAME);
        // _id is the only key; nothing stops two rows for the same package and day.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", PACKAGE_NAME);
        // day has no default, so a row inserted without it holds null.
        SqlBuilder.appendFormat(sql, "[%s] INTEGER, ", DAY);
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", OPEN_COUNT);
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", DURATION);
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", LAST_OPEN_TIME);
        SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", LAST_USED_TIME);
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS " + TABLE_NAME);
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
