package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.pkgcache.AndroidMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The android_metadata table: the locale of the text columns.
 */
public class AndroidMetadataDao implements TableSchema<AndroidMetadata> {

    @Override
    public Collection<String> getCreateSql() {
        List<String> sqls = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "android_metadata");
        // A single locale column with no key, the layout Android keeps in the files it opens.
        SqlBuilder.appendFormat(sql, "[%s] TEXT)", "locale");
        sqls.add(sql.toString());
        return sqls;
    }

    @Override
    public Collection<String> getDropSql() {
        List<String> sqls = new ArrayList<String>();
        sqls.add("DROP TABLE IF EXISTS android_metadata");
        return sqls;
    }

    @Override
    public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
        return null;
    }
}
