/*
 * Exposes PrefsStore through a ContentProvider without a cursor. getType is used as a read: it
 * returns a stored value as text for a URI whose first two path segments are the key and the type
 * code. insert writes a value taken from ContentValues. delete, query and update change nothing.
 */
package com.ralsadex.applockpubliclibrary.library.module.function.accessor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class ConfigProvider extends ContentProvider {

	private PrefsStore store;
	
	@Override
	public boolean onCreate() {
		store = PrefsStore.getInstance(getContext());
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// path segments: key / value type
		List<String> pathSegs = uri.getPathSegments();
		// A URI with fewer than two segments returns null, as does a key that is absent; a
		// non-numeric type segment makes readValue throw.
		if (pathSegs != null && pathSegs.size() > 1 && store != null) 
			return store.readValue(pathSegs.get(0), pathSegs.get(1));
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String key = (String) values.get("config_key");
		String value = (String) values.get("config_value");
		// "cong_what" must hold the type code as a String; if it is missing or not numeric,
		// Integer.valueOf throws before anything is stored.
		int what = Integer.valueOf((String) values.get("cong_what"));
		if (store != null)
			store.saveValue(key, value, what);
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
