/*
 * Defines the anti_virus_cache table for the table registry: one create statement with an
 * autoincrement _id plus text key and cache columns, one drop statement, and no upgrade
 * statements.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AntiVirusCacheTable implements TableSchema<AntiVirusCacheInfo> {
    public static final String TAG = AntiVirusCacheTable.class.getSimpleName();

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        // Built in pieces so the closing parenthesis comes only with the last column; IF NOT
        // EXISTS makes repeated creation harmless.
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "anti_virus_cache");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "key");
        SqlBuilder.appendFormat(sql, "[%s] TEXT )", "cache");
        sqls.add(sql.toString());
        NLog.d(TAG, "crate AntiVirusCacheTable sql = %s", sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS anti_virus_cache");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        // Returns null rather than an empty list, so no migration steps are supplied for this
        // table.
        return null;
    }
}
