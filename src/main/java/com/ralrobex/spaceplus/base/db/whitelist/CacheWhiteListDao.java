/*
 * Stores and reads process entries in the CacheWhiteList table of the shared app database. add and
 * remove reject a null item or an empty process name before they touch the table. contains and
 * getAll query the table and turn the cursor into a yes/no answer or a list of items. Failures are
 * logged and become false or null results instead of being thrown.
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

public class CacheWhiteListDao {
	private AppDatabaseHelper database = AppDatabaseHelper.getInstance(BaseApplication.getContext());

	CacheWhiteListDao() {

	}

	protected boolean add(CacheWhiteListItem item) {
		if (item == null) {
			return false;
		}
		if (TextUtils.isEmpty(item.getProcessName())) {
			return false;
		}
		// A positive insert result counts as success, and anything else returns false.
		if (database.insert("CacheWhiteList", null, buildValues(item)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A null or empty name returns false without running a delete. Otherwise it returns true only
	 * if at least one row was removed.
	 */
	protected boolean remove(String processName) {
		if (!TextUtils.isEmpty(processName)) {
			String whereClause = "process_name=?";
			String[] whereArgs = new String[] { processName };
			int count = database.delete("CacheWhiteList", whereClause, whereArgs);
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	private ContentValues buildValues(CacheWhiteListItem item) {
		int checked = item.checked;
		ContentValues values = new ContentValues();
		values.put("process_name", item.getProcessName());
		values.put("title", item.getTitle());
		values.put("checked", checked);
		return values;
	}

	/**
	 * Runs a parameterized query on process_name. It returns true when at least one row matches,
	 * and false when none do, when the helper is null, or when the query throws.
	 */
	public boolean contains(String processName) {
		boolean result = false;
		if (database == null) {
			return result;
		}
		Cursor cursor = null;
		try {
			String format = "select %s from %s where %s = ?";
			String sql = String.format(format, "process_name", "CacheWhiteList", "process_name");
			String[] args = new String[] { String.valueOf(processName) };
			cursor = database.query(sql, args);
			if (cursor == null || (cursor.getCount() == 0)) {
				return false;
			}
			result = true;
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} finally {
			// This runs on every exit path, including the early return for an empty result.
			if (cursor != null && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception | Error e1) {
					NLog.printStackTrace(e1);
				}
			}
		}

		return result;
	}

	public List<CacheWhiteListItem> getAll() {
		List<CacheWhiteListItem> list = null;
		String sql = String.format("select * from %s", "CacheWhiteList");
		Cursor cursor = null;
		try {
			// If the query throws, list stays null, so callers must handle null as well as an
			// empty list.
			cursor = database.query(sql, null);
			list = parseCursor(cursor);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} finally {
			CursorUtils.closeCursor(cursor);
		}
		return list;
	}

	/**
	 * 从cursor中解析数据对象
	 */
	private List<CacheWhiteListItem> parseCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		List<CacheWhiteListItem> list = new ArrayList<>();
		// A column missing from the result is skipped, and that field keeps its default.
		while (cursor.moveToNext()) {
			CacheWhiteListItem item = new CacheWhiteListItem();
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
				item.checked = cursor.getInt(columnIndex);
			}

			list.add(item);
		}
		cursor.close();
		return list;
	}
}
