/*
 * Stores AntiVirusInfo records in the anti_virus_ignore table and reads them back, through a
 * lazily created singleton. Plain fields map to their own columns, while fileName, fileType, state
 * and riskType are packed into one JSON string in filed_json by toFiledJson on insert and unpacked
 * by parseFiledJson on read. Rows are removed by _id, so callers delete using the id that
 * queryAllIgnored fills in.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiVirusIgnoreProvider extends BaseDbProvider {
    private static final String TAG = AntiVirusIgnoreProvider.class.getSimpleName();
    private static AntiVirusIgnoreProvider instance = null;

    /**
     * Synchronized lazy singleton built on the application-wide context; it passes the same config
     * argument as the cache provider.
     */
    public static synchronized AntiVirusIgnoreProvider getInstance() {
        if (instance == null) {
            instance = new AntiVirusIgnoreProvider(BaseApplication.getContext());
        }
        return instance;
    }

    private AntiVirusIgnoreProvider(Context context) {
        NLog.d(TAG, "AntiVirusProvider onCreate");
        super.init(context, DatabaseConfig.create(context, 13));
    }

    /**
     * Returns null, not an empty list, when the table is empty; on an exception mid-read it
     * returns the rows parsed so far.
     */
    public List<AntiVirusInfo> queryAllIgnored() {
        List<AntiVirusInfo> data = null;
        String sql = "select * from anti_virus_ignore";
        NLog.d(TAG, "queryGenericWhites sql = " + sql);
        Cursor cursor = null;
        try {
            cursor = super.query(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                data = new ArrayList<>();
                AntiVirusInfo item = null;
                while (cursor.moveToNext()) {
                    item = new AntiVirusInfo();
                    item.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    item.appName = cursor.getString(cursor.getColumnIndex("app_name"));
                    item.virusName = cursor.getString(cursor.getColumnIndex("virus_name"));
                    // Description and suggestion go through setters, unlike the other columns,
                    // which are assigned directly.
                    item.setVirusDescription(cursor.getString(cursor.getColumnIndex("virus_desc")));
                    item.setVirusSuggest(cursor.getString(cursor.getColumnIndex("suggests")));
                    // Fills fileName, fileType, state and riskType from the JSON column; a null or
                    // empty column or malformed JSON leaves those fields unchanged.
                    parseFiledJson(cursor.getString(cursor.getColumnIndex("filed_json")), item);
                    data.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Reads only pkg_name; duplicates are kept because the table does not make package names
     * unique, and an empty table yields null.
     */
    public List<String> queryPackageNames() {

        List<String> data = null;
        String sql = String.format("select %s from %s ", "pkg_name", "anti_virus_ignore");
        NLog.d(TAG, "queryGenericWhites sql = " + sql);
        Cursor cursor = null;
        try {
            cursor = super.query(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                data = new ArrayList<>();
                while (cursor.moveToNext()) {
                    data.add(cursor.getString(cursor.getColumnIndex("pkg_name")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return data;
    }

    public boolean insertIgnore(AntiVirusInfo info) {
        // A package name is the only required field; every other column may be stored as null.
        if (null != info && !TextUtils.isEmpty(info.packageName)) {
            return super.insert("anti_virus_ignore", null, toContentValues((info))) > 0L;
        }
        return false;
    }

    public boolean deleteById(int id) {
        // SQLite AUTOINCREMENT ids start at 1, so zero or negative ids are rejected without
        // touching the database.
        if (id > 0) {
            String whereArgs = "_id=?";
            int count = super.delete("anti_virus_ignore", whereArgs, new String[]{String.valueOf(id)});
            return count > 0;
        } else {
            return false;
        }
    }

    private ContentValues toContentValues(AntiVirusInfo info) {
        ContentValues values = new ContentValues();
        values.put("app_name", info.getAppName());
        values.put("pkg_name", info.packageName);
        values.put("suggests", info.virusSuggest);
        values.put("virus_desc", info.virusDescription);
        values.put("virus_name", info.virusName);
        values.put("filed_json", toFiledJson(info));
        return values;
    }

    /**
     * Example: fileName "a.apk", fileType 2, state 1 and riskType "x" become one JSON object
     * holding those four keys; if put throws, null is returned and filed_json is stored as null.
     */
    private String toFiledJson(AntiVirusInfo info) {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", info.fileName);
            jsonObject.put("fileType", info.fileType);
            jsonObject.put("state", info.state);
            jsonObject.put("riskType", info.riskType);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parseFiledJson(String json, AntiVirusInfo info) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString and optInt fall back to an empty string and 0 for absent keys, so a
                // partial object still parses.
                info.fileName = jsonObject.optString("fileName");
                info.fileType = jsonObject.optInt("fileType");
                info.state = jsonObject.optInt("state");
                info.riskType = jsonObject.optString("riskType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
