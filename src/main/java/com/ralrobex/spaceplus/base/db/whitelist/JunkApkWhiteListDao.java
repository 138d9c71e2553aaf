/*
 * Stores and reads process entries in the JunkApkWhiteList table of the shared app database. add
 * and remove reject a null item or an empty name before they touch the table. contains and getAll
 * query the table and turn the cursor into a yes/no answer or a list of items. The checked flag is
 * a boolean on the item but an integer in the table, and buildValues and parseCursor map it both
 * ways. Errors are logged and become false or null instead of being thrown.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.app.AppDatabaseHelper;
import com.ralrobex.spaceplus.util.CursorUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class JunkApkWhiteListDao {
	private AppDatabaseHelper database = AppDatabaseHelper.getInstance(BaseApplication
			.getContext());

	JunkApkWhiteListDao() {

	}

	public AppDatabaseHelper getDatabase() {
		return database;
	}

	/**
	 * Binds the name as a query parameter. It returns true only when at least one row matches, and
	 * false when none do, when the helper is null, or when the query throws.
	 */
	public boolean contains(String processName) {
		boolean result = false;
		AppDatabaseHelper database = getDatabase();
		if (database == null) {
			return result;
		}
		Cursor cursor = null;
		try {
			String format = "select %s from %s where %s = ?";
			String sql = String.format(format, "process_name",
					"JunkApkWhiteList", "process_name");
			String[] params = new String[] { String.valueOf(processName) };
			cursor = database.query(sql, params);
			if (cursor == null || (cursor.getCount() == 0)) {
				return false;
			}
			result = true;
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} finally {
			// This runs on every exit, including the early return. Exceptions and errors from
			// close are only logged.
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e1) {
					NLog.printStackTrace(e1);
				} catch (Error e) {
					NLog.printStackTrace(e);
				}
			}
		}
		return result;
	}

	protected boolean add(JunkApkWhiteListItem item) {
		if (item == null) {
			return false;
		}
		if (TextUtils.isEmpty(item.getProcessName())) {
			return false;
		}
		if (database.insert("JunkApkWhiteList", null, buildValues(item)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A null or empty name returns false with no delete. Otherwise it returns true only if some
	 * row was removed.
	 */
	protected boolean remove(String processName) {
		if (!TextUtils.isEmpty(processName)) {
			String whereClause = "process_name=?";
			String[] whereArgs = new String[] { processName };
			int count = database.delete("JunkApkWhiteList", whereClause,
					whereArgs);
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	private ContentValues buildValues(JunkApkWhiteListItem item) {
		// true is stored as 1 and false as 0.
		int checked = item.isChecked() == true ? 1 : 0;
		ContentValues values = new ContentValues();
		values.put("process_name", item.getProcessName());
		values.put("title", item.getTitle());
		values.put("checked", checked);
		return values;
	}

	public List<JunkApkWhiteListItem> getAll() {
		List<JunkApkWhiteListItem> list = null;
		String sql = String.format("select * from %s",
				"JunkApkWhiteList");
		Cursor cursor = null;
		try {
			// If the query throws, list stays null, so callers see null rather than an empty list.
			cursor = database.query(sql, null);
			list = parseCursor(cursor);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} finally {
			CursorUtils.closeCursor(cursor);
		}
		return list;
	}

	private List<JunkApkWhiteListItem> parseCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		List<JunkApkWhiteListItem> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			JunkApkWhiteListItem item = new JunkApkWhiteListItem();
			int columnIndex = cursor.getColumnIndex("id");
			if (columnIndex > -1) {
				item.setId(cursor.getInt(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("process_name");
			if (columnIndex > -1) {
				item.setProcessName(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("title");
			if (columnIndex > -1) {
				item.setTitle(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("checked");
			if (columnIndex > -1) {
				// Only a stored 1 reads back as checked. For example, a stored 2 or 0 yields
				// false.
				item.setChecked(cursor.getInt(columnIndex) == 1);
			}

			list.add(item);
		}
		cursor.close();
		return list;
	}
}
