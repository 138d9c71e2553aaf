/*
 * Wraps a DbOpenHelper with timed SQL helpers: a raw query that returns a cursor, plus insert,
 * delete, update and bulk insert on a named table. init must run first, because these methods
 * dereference helper directly. Each method passes its System.nanoTime start value to
 * QueryTimer.record after the work, even when it fails. Single-row writes call closeDatabase in a
 * finally block, while query and bulkInsert leave the database open.
 */
package com.ralrobex.spaceplus.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.base.db.AbstractDbProvider;
import com.ralrobex.spaceplus.base.db.DbConfig;
import com.ralrobex.spaceplus.base.db.DbOpenHelper;
import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralsadex.framework.log.NLog;

public abstract class BaseDbProvider extends AbstractDbProvider {
	public DbOpenHelper helper;
	
	public SQLiteDatabase getDatabase() {
        if (helper != null) {
            return helper.openDatabase();
        } else {
            return null;
        }
    }
	
	 /**
	  * Creates and opens the helper only on the first call; later calls keep the existing helper
	  * and ignore the new config, and a null config returns false.
	  */
	 protected synchronized boolean init(Context context, DbConfig config) {
		 if(config == null) return false;
		 if(helper == null) {
			 helper = new DbOpenHelper(context, config);
			 helper.openDatabase();
			 return true; 
		 }
		 return true;
	 }
	
	@Override
	public Cursor query(String sql, String[] args) {
		long s = System.nanoTime();
		Cursor cursor = null;
		final SQLiteDatabase db = helper.openDatabase();
		// the database stays open here, the returned cursor still reads from it
		try {
			// On an exception or Error the cursor stays null, and the caller receives null.
			cursor = db.rawQuery(sql, args);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} catch (Error e) {

		}
		QueryTimer.record(s);
		return cursor;
		
	}
	
	public long insert(String tableName, String nullColumnHack,
			ContentValues initialValues) {

		long s = System.nanoTime();
		final DbOpenHelper openHelper = helper;
		final SQLiteDatabase db = openHelper.openDatabase();

		// Stays -1 when the insert throws; SQLiteDatabase.insert itself also returns -1 when an
		// insert fails.
		long everId = -1;
		try {
			everId = db.insert(tableName, nullColumnHack,
					initialValues);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} catch (Error e) {

		} finally {
			openHelper.closeDatabase();
		}

		QueryTimer.record(s);
		return everId;
	}
	
	public int delete(String tableName, String whereStatement, String[] args) {

		long s = System.nanoTime();
		final DbOpenHelper openHelper = helper;
		final SQLiteDatabase db = openHelper.openDatabase();
		// Delete reports 0 rows on failure, whereas update reports -1.
		int affectRows = 0;
		try {
			affectRows = db.delete(tableName, whereStatement, args);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} catch (Error e) {

		} finally {
			openHelper.closeDatabase();
		}

		QueryTimer.record(s);
		return affectRows;
	}

	public int update(String tableName, ContentValues values,
			String whereStatement, String[] args) {

		long s = System.nanoTime();
		final DbOpenHelper openHelper = helper;
		final SQLiteDatabase db = openHelper.openDatabase();
		int affectRows = 0;
		try {
			affectRows = db.update(tableName, values, whereStatement,
					args);
		} catch (Exception e) {
			NLog.printStackTrace(e);
			affectRows = -1;
		} catch (Error e) {

		} finally {
			openHelper.closeDatabase();
		}

		QueryTimer.record(s);

		return affectRows;
	}

	public long bulkInsert(String tableName, String nullColumnHack,
			ContentValues[] initialValues ) {

		long s = System.nanoTime();
		final SQLiteDatabase db = helper.openDatabase();
		// The result is the number of ContentValues passed in, not a count of inserted rows, and
		// it becomes -1 if anything throws; for example, 3 values give 3 even if one insert
		// returned -1.
		long affectRow = initialValues.length;
		try {
			db.beginTransaction();

			for (ContentValues cv : initialValues) {
				db.insert(tableName, nullColumnHack, cv);
			}
			// Without this mark, endTransaction rolls back every insert in the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			affectRow = -1;
		} catch (Error e) {
			affectRow = -1;
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				affectRow = -1;
			} catch (Error e) {
				affectRow = -1;
				e.printStackTrace();
			}

		}

		QueryTimer.record(s);

		return affectRow;
	}
}
