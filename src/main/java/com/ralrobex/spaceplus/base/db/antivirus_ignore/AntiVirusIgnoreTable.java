/*
 * Defines the anti_virus_ignore table: an autoincrement _id and seven text columns in one create
 * statement, one drop statement, and no upgrade statements.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AntiVirusIgnoreTable implements TableSchema<AntiVirusInfo> {
    public static final String TAG = AntiVirusIgnoreTable.class.getSimpleName();

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        // Column names here must match the strings AntiVirusIgnoreProvider reads and writes;
        // renaming only one side makes getColumnIndex fail to find the column.
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "anti_virus_ignore");
        SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "app_name");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "pkg_name");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "virus_name");
        // Holds the JSON text of the extra fields the provider packs, in place of separate
        // columns.
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "filed_json");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "tmp_filed");
        SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "suggests");
        SqlBuilder.appendFormat(sql, "[%s] TEXT ) ", "virus_desc");
        sqls.add(sql.toString());
        NLog.d(TAG, "crate AntiVirusIgnoreListTable sql = %s", sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS anti_virus_ignore");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        // Null means no migration statements are supplied for this table.
        return null;
    }
}
