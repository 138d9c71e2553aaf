/*
 * Reads and writes the notify and interception tables for NotifyDataCenter. On its normal path
 * each method pairs one NotifyDbHelper.openDatabase with one closeDatabase, so the helper's
 * reference count returns to where it was. Notification rows are deleted by their key column, and
 * interception rows are matched on packageName, which holds Interception.key. The query methods
 * catch and log errors, while the insert, update, delete and hasInterception methods let them
 * reach the caller.
 */
package com.ralrobex.spaceplus.notify.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyDao {

	private Context context;
	
	public NotifyDao(Context c) {
		this.context = c;
	}
	
	public void insertNotifyEntity(NotifyEntity data) {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		db.insert("notify", null, buildNotifyValues(data));
		NotifyDbHelper.closeDatabase(db);
	}

	public void deleteNotifyEntity(NotifyEntity data) {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		db.delete("notify", "key = ?", new String[] { data.key });
		NotifyDbHelper.closeDatabase(db);
	}
	

	public List<NotifyEntity> queryNotifyEntities() {
		List<NotifyEntity> list = null;
		Cursor cursor = null;
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		try {
			// Selects all columns in table order, which cursorToNotifyEntity relies on when
			// reading by position.
			cursor = db.query("notify", null, null, null, null, null, null, null);
			if (cursor != null) {
				// The list is created only once a cursor exists, so the caller gets null after an
				// exception and an empty list for an empty table.
				list = new ArrayList<NotifyEntity>();
				while (cursor.moveToNext()) {
					NotifyEntity data = cursorToNotifyEntity(cursor);
					list.add(data);
				}
			}
		} catch(Exception e) {
			NLog.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			NotifyDbHelper.closeDatabase(db);
		}
		return list;
	}
	

	public void deleteAllNotifyEntities() {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		// A null where clause deletes every row.
		db.delete("notify", null, null);
		NotifyDbHelper.closeDatabase(db);
	}
	

	public void insertInterception(Interception data) {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		// With the unique index on packageName, inserting an existing key fails and
		// SQLiteDatabase.insert returns -1, which is why saveInterception checks hasInterception
		// first.
		db.insert("interception", null, buildInterceptionValues(data));
		NotifyDbHelper.closeDatabase(db);
	}

	public void deleteInterception(Interception data) {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		db.delete("interception", "packageName = ?", new String[] { data.key });
		NotifyDbHelper.closeDatabase(db);
	}
	
	public void updateInterception(Interception data) {
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		ContentValues values = new ContentValues();
		// Only the switch column changes; the stored app name stays as first inserted.
		values.put("switch", data.enabled ? 1 : 0);
		db.update("interception", values, "packageName = ?", new String[] { data.key });
		NotifyDbHelper.closeDatabase(db);
	}
	
	public boolean hasInterception(Interception data) {
		boolean ret = false;
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		// True when any row has this package name; the unique index keeps the count at 0 or 1.
		Cursor cursor = db.query("interception", null, "packageName = ?", new String[]{data.key}, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				ret = true;
			}
			cursor.close();
		}
		NotifyDbHelper.closeDatabase(db);
		return ret;
	}

	public boolean hasEnabledInterception() {
		boolean ret = false;
		Cursor cursor = null;
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		try {
			// Checks at most five enabled rows and returns true at the first whose package lookup
			// returns info, so enabled rows past the first five are never examined.
			cursor = db.rawQuery("select packageName from interception where switch=1 limit 0,5", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					final int index = cursor.getColumnIndex("packageName");
					final String pkgName = cursor.getString(index);
					if (!TextUtils.isEmpty(pkgName)) {
						PackageInfo appInfo = PackageUtils.getPackageInfo(SpaceApplication.getContext(), pkgName);
						if (null != appInfo) {
							ret = true;
							break;
						}
					}
				}
			}
		} catch (Exception exception) {
			NLog.printStackTrace(exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			NotifyDbHelper.closeDatabase(db);
		}
		return ret;
	}

	public boolean hasAnyInterception() {
		boolean ret = false;
		Cursor cursor = null;
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		try {
			// One row is enough to answer, so the query stops after a single row.
			cursor = db.rawQuery("select packageName from interception limit 0,1", null);
			if (cursor != null && cursor.getCount() > 0) {
				ret = true;
			}
		} catch (Exception exception) {
			NLog.printStackTrace(exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			NotifyDbHelper.closeDatabase(db);
		}
		return ret;
	}
	
	public Map<String, Interception> queryInterceptions() {	
		Map<String, Interception> map = null;
		Cursor cursor = null;
		SQLiteDatabase db = NotifyDbHelper.openDatabase(context);
		try {
			cursor = db.query("interception", null, null, null, null, null, null, null);
			if (cursor != null) {
				// As with queryNotifyEntities, null means the query failed and an empty map means
				// no rows.
				map = new HashMap<String, Interception>();
				while (cursor.moveToNext()) {
					Interception data = cursorToInterception(cursor);
					map.put(data.key, data);
				}
			}
		} catch(Exception e) {
			NLog.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			NotifyDbHelper.closeDatabase(db);
		}
		return map;
	}
	

	private ContentValues buildNotifyValues(NotifyEntity data) {
		ContentValues values = new ContentValues();
		values.put("id", data.id);
		values.put("key", data.key);
		values.put("tag", data.tag);
		values.put("packageName", data.packageName);
		values.put("title", data.title);
		// The entity's text field goes into the content column.
		values.put("content", data.text);
		values.put("postTime", data.postTime);
		return values;
	}

	private NotifyEntity cursorToNotifyEntity(Cursor cursor) {
		NotifyEntity data = new NotifyEntity();
		// Positions follow the create order: 0 is _id, then id, key, tag, packageName, title,
		// content, tickerText and postTime at 1 to 8.
		data.id = cursor.getInt(1);
		data.key = cursor.getString(2);
		data.tag = cursor.getString(3);
		data.packageName = cursor.getString(4);
		data.title = cursor.getString(5);
		data.text = cursor.getString(6);
		data.tickerText = cursor.getString(7);
		data.postTime = cursor.getLong(8);
		return data;
	}
	
	
	private ContentValues buildInterceptionValues(Interception data) {
		ContentValues values = new ContentValues();
		values.put("packageName", data.key);
		values.put("switch", data.enabled ? 1 : 0);
		values.put("appName", data.label);
		return values;
	}

	private Interception cursorToInterception(Cursor cursor) {
		Interception data = new Interception();
		// Position 0 is _id, so 1 to 3 are packageName, switch and appName.
		data.key = cursor.getString(1);
		// Any switch value other than 1 reads as disabled.
		data.enabled = cursor.getInt(2) == 1;
		data.label = cursor.getString(3);
		return data;
	}
}
