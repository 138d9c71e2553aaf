/*
 * Creates the notify database schema and shares one open SQLiteDatabase among callers by a
 * reference count. openDatabase and closeDatabase are synchronized on the class, so the count and
 * the cached handle change together, and the handle is closed only when the count falls to zero.
 */
package com.ralrobex.spaceplus.notify.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotifyDbHelper extends SQLiteOpenHelper {

	private static NotifyDbHelper createHelper(Context c, String name) {
		return new NotifyDbHelper(c, name);
	}
	private static int openCount = 0;

	private static volatile SQLiteDatabase cachedDatabase = null;
	public synchronized static SQLiteDatabase openDatabase(Context context) {
		openCount++;
		if (null == cachedDatabase) {
			// A new handle restarts the count at 1. Example: two overlapping opens give 2; the
			// first close leaves 1 and the database open, and the second closes it and clears the
			// cached handle.
			openCount = 1;
			NotifyDbHelper helper = createHelper(context, "notify.db");
			cachedDatabase = helper.getWritableDatabase();
		}
		return cachedDatabase;
	}
	public synchronized static void closeDatabase(SQLiteDatabase db) {
		openCount--;
		if (openCount<=0) {
			// Clamping to zero keeps extra closes from pushing the count negative.
			openCount = 0;
			if (db != null ) {
				db.close();
				cachedDatabase = null;
			}
		}
	}

	private NotifyDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table notify("
				+ "_id integer primary key autoincrement,"
				+ "id integer," + "key text," + "tag text,"
				+ "packageName text," + "title text," + "content text,"
				+ "tickerText text," + "postTime double)";
		
		db.execSQL(sql);
		
		sql = "create table interception("
			+ "_id integer primary key autoincrement,"
			+ "packageName text," + "switch integer," + "appName text)";
		
		db.execSQL(sql);
		// The unique index allows one interception row per package name.
		sql = "create unique index ix_interception_key on interception(packageName)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped and recreated, so stored rows are not kept across an upgrade.
		db.execSQL("DROP TABLE IF EXISTS notify");
		db.execSQL("DROP TABLE IF EXISTS interception");
		onCreate(db);
	}
}
