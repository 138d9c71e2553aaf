package com.ralrobex.spaceplus.base.db.cleanpath;

import com.ralrobex.spaceplus.base.db.SqlBuilder;
import com.ralrobex.spaceplus.base.db.TableSchema;
import com.ralrobex.spaceplus.main.bean.cleanpath_cache.AdvFolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Schema for the adv_path table read by CleanPathCacheProvider.getAllAdvFolders.
 */
public class AdvFolderMapper implements TableSchema<AdvFolder> {

	@Override
	public Collection<String> getCreateSql() {
		List<String> sqls = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		SqlBuilder.appendFormat(sql, "CREATE TABLE if not exists [%s] (", "adv_path");
		SqlBuilder.appendFormat(sql, "[%s] INTEGER PRIMARY KEY AUTOINCREMENT, ", "_id");
		// Folders are matched by md5 text; the column is neither indexed nor unique.
		SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "md5");
		SqlBuilder.appendFormat(sql, "[%s] TEXT, ", "description");
		// descid and type are 0 when an insert leaves them out.
		SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0), ", "descid");
		SqlBuilder.appendFormat(sql, "[%s] INTEGER DEFAULT (0))", "type");
		sqls.add(sql.toString());
		return sqls;
	}

	@Override
	public Collection<String> getDropSql() {
		List<String> sqls = new ArrayList<String>();
		sqls.add("DROP TABLE IF EXISTS adv_path");
		return sqls;
	}

	@Override
	public Collection<String> getUpgradeSql(int oldVersion, int newVersion) {
		return null;
	}
}
