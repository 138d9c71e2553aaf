/*
 * Reads and writes locked-app rows in table tb_applock through a ContentResolver. The provider's
 * authority is the host package name followed by ".applockprovider". Rows map to AppItem through
 * four columns: appType, lockTime, password and pkgName. Every method is synchronized on the
 * instance.
 */
package com.ralsadex.applockpubliclibrary.library.module.function.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppLockDao {
	private Context context;
	private ContentResolver resolver;
	
	private Uri buildUri(String table) {
		return Uri.parse("content://" + context.getPackageName() + ".applockprovider/" +  table);
	}

	public AppLockDao(Context context) {
		this.context = context;
		if (resolver == null)
			resolver = context.getContentResolver();
	}

	public synchronized Uri insertApp(AppItem app) {
		// insertApp checks for an existing row first, so a null result can mean the package
		// already had one; otherwise the provider's own result is returned.
		if (isAppLocked(app.getPackageName())) return null;
		ContentValues values = new ContentValues();
		values.put("appType", app.getAppType());
		values.put("lockTime", app.getLockTime());
		values.put("password", app.getPassword());
		values.put("pkgName", app.getPackageName());
		return resolver.insert(buildUri("tb_applock"), values);
	}

	public synchronized boolean deleteApp(String pkgName) {
		return resolver.delete(buildUri("tb_applock"),
				"pkgName = ?", new String[] { pkgName }) > 0;
	}

	public synchronized List<AppItem> getAllApps() {
		Cursor cursor = resolver
				.query(buildUri("tb_applock"), null, null, null, null);
		List<AppItem> apps = new ArrayList<AppItem>();
		// A null cursor yields an empty list rather than null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AppItem app = new AppItem();
				fillApp(cursor, app);
				apps.add(app);
			}
			cursor.close();
		}
		return apps;
	}
	
	public synchronized List<String> getLockedPackages() {
		Cursor cursor = resolver.query(buildUri("tb_applock"), null, null, null, null);
		List<String> pkgNames = new ArrayList<String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int index = cursor.getColumnIndex("pkgName");
				// Rows lacking the pkgName column or holding an empty name are skipped. Repeated
				// names are dropped, keeping the order in which they were first seen.
				String pkgName = index != -1 ? cursor.getString(index) : "";
				if (!TextUtils.isEmpty(pkgName) && !pkgNames.contains(pkgName))
					pkgNames.add(pkgName);
			}
			cursor.close();
		}
		return pkgNames;
	}

	private synchronized void fillApp(Cursor cursor, AppItem app) {
		int index = cursor.getColumnIndex("appType");
		// Each column is optional; a missing one leaves the AppItem default, which is 0 or an
		// empty string.
		if (index != -1) 
			app.setAppType(cursor.getInt(index));
		index = cursor.getColumnIndex("lockTime");
		if (index != -1)
			app.setLockTime(cursor.getLong(index));
		index = cursor.getColumnIndex("password");
		if (index != -1)
			app.setPassword(cursor.getString(index));
		index = cursor.getColumnIndex("pkgName");
		if (index != -1)
			app.setPackageName(cursor.getString(index));
	}
	
	public synchronized boolean isAppLocked(String pkgName) {
		Cursor cursor = resolver.query(
				buildUri("tb_applock"), null, "pkgName"
						+ " = ?", new String[] { pkgName }, null);
		if (cursor != null) {
			// Only whether at least one matching row exists matters, and the cursor is closed on
			// both paths.
			if (cursor.moveToNext()) {
				cursor.close();
				return  true;
			} else {
				cursor.close();
			}
		}
		return false;
	}
}
