/*
 * Schema for the junk database's ignorelist table: one CREATE statement, one DROP statement and no
 * upgrade statements. JunkCacheProvider.queryIgnoreList reads its rows back by these column names.
 */
package com.ralrobex.spaceplus.base.db.junk;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.junk.engine.bean.JunkIgnoreItem;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IgnoreListTable implements TableSchema<JunkIgnoreItem> {
    private static final String TAG = IgnoreListTable.class.getSimpleName();

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sbuff = new StringBuffer();
        // "if not exists" lets the statement run again on a database that already has the table
        // without failing.
        SqlBuilder.appendFormat(sbuff, "CREATE TABLE if not exists [%s] (", "ignorelist");
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (0), ", "type");
        SqlBuilder.appendFormat(sbuff, "[%s] TEXT, ", "fixpath");
        SqlBuilder.appendFormat(sbuff, "[%s] TEXT, ", "regpath");
        // Stored as 0 or 1; queryIgnoreList turns only 1 into true.
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (0), ", "isfile");
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (1), ", "checktype");
        // This column closes the statement with "))", so a new column must go before it or take
        // over the closing bracket. The defaults differ: checktype is 1 and displaytype is 9.
        SqlBuilder.appendFormat(sbuff, "[%s] INTEGER DEFAULT (9))", "displaytype");
        sqls.add(sbuff.toString());

        NLog.d(TAG, "crate IgnoreListTable sql = %s", sbuff.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS ignorelist");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        // Null, not an empty list, is returned for every version pair.
        return null;
    }

}
