/*
 * Schema for the junk database's systemuserapps table: one CREATE statement, one DROP statement
 * and no upgrade statements. JunkCacheProvider.querySystemUserApps reads type, pkgname and
 * checktype back by these names.
 */
package com.ralrobex.spaceplus.base.db.junk;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.junk.engine.bean.SystemUserApp;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SystemUserAppsTable implements TableSchema<SystemUserApp> {
    private static final String TAG = SystemUserAppsTable.class.getSimpleName();

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sbuff = new StringBuffer();
        SqlBuilder.appendFormat(sbuff, "CREATE TABLE if not exists [%s] (", "systemuserapps");
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (0), ", "type");
        SqlBuilder.appendFormat(sbuff, "[%s] TEXT, ", "pkgname");
        // The last column carries the closing "))". Its default is 0, while ignorelist's checktype
        // defaults to 1.
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (0))", "checktype");
        sqls.add(sbuff.toString());

        NLog.d(TAG, "crate SystemUserAppsTable sql = %s", sbuff.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS systemuserapps");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        // Null for every version pair, so this table has no upgrade steps.
        return null;
    }

}
