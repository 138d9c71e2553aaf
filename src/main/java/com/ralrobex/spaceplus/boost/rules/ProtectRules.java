package com.ralrobex.spaceplus.boost.rules;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.db.app.AppDatabaseHelper;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.util.CursorUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which apps a boost must leave alone: the user's white list (table ProcessWhiteList of the app
 * database) and the parts of the system that stopping would break. The rule flags are the high
 * byte described in ProcessFlags.
 */
public class ProtectRules {

    private static final String TABLE = "ProcessWhiteList";

    /**
     * Stopping these takes the phone down or they restart at once; they are never shown.
     */
    private static final Set<String> SYSTEM_PACKAGES = new HashSet<String>(Arrays.asList(
            "android", "system", "com.android.systemui", "com.android.phone",
            "com.android.providers.telephony", "com.android.server.telecom",
            "com.google.android.gms", "com.android.vending"));

    private static ProtectRules instance;

    private final Map<String, String> whiteList = new LinkedHashMap<String, String>();
    private boolean loaded = false;

    public static synchronized ProtectRules getInstance() {
        if (instance == null) {
            instance = new ProtectRules();
        }
        return instance;
    }

    private ProtectRules() {
    }

    /**
     * Reads the white list again.
     */
    public synchronized void load() {
        // Cleared first, so rows deleted from the table drop out. If the query throws, the list
        // keeps the rows read so far and still counts as loaded. It is not read again until load
        // is called.
        whiteList.clear();
        Cursor cursor = null;
        try {
            cursor = database().query("select process_name, title from " + TABLE, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(0);
                    // Rows without a package name are skipped. A repeated name keeps its first
                    // place in the order but takes the later row's title.
                    if (!TextUtils.isEmpty(pkg)) {
                        whiteList.put(pkg, cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        loaded = true;
    }

    private void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private AppDatabaseHelper database() {
        return AppDatabaseHelper.getInstance(SpaceApplication.getContext());
    }

    public synchronized int getFlags(String packageName) {
        int flags = 0;
        if (TextUtils.isEmpty(packageName)) {
            return flags;
        }
        ensureLoaded();
        if (whiteList.containsKey(packageName)) {
            // The same pair that getWhiteList sets on its models; keep the two in step.
            flags |= 0x8000 | 0x400;
        }
        // This app itself gets the same protection as the system packages.
        if (SYSTEM_PACKAGES.contains(packageName)
                || packageName.equals(SpaceApplication.getContext().getPackageName())) {
            flags |= 0x1000 | 0x10;
        }
        return flags;
    }

    /**
     * The rule flags after the user checked (stop it) or unchecked (keep it) the app.
     */
    public int computeLevel(ProcessModel model, boolean checked) {
        // The model must not be null. Checking sets bit 4 before markAsFlag100; unchecking clears
        // it before normalizeFlags.
        int flags = model.getFlags();
        if (checked) {
            return ProcessFlags.markAsFlag100(flags | 4);
        }
        return ProcessFlags.normalizeFlags(flags & ~4);
    }

    public synchronized boolean addToWhitelist(String packageName, String label) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ensureLoaded();
        // An app already listed counts as success, and no second row is written.
        if (whiteList.containsKey(packageName)) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("process_name", packageName);
        values.put("title", label);
        values.put("checked", 1);
        // The cache changes only when insert returned more than 0, so a failed insert leaves both
        // the table and the cache unchanged.
        if (database().insert(TABLE, null, values) > 0) {
            whiteList.put(packageName, label);
            return true;
        }
        return false;
    }

    public synchronized boolean removeFromWhitelist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ensureLoaded();
        // The row is deleted whether or not the cache had it; the result reports only what the
        // cache held.
        database().delete(TABLE, "process_name = ?", new String[]{packageName});
        return whiteList.remove(packageName) != null;
    }

    /**
     * The white-listed apps, newest last.
     */
    public synchronized List<ProcessModel> getWhiteList() {
        ensureLoaded();
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        for (Map.Entry<String, String> entry : whiteList.entrySet()) {
            ProcessModel model = new ProcessModel();
            model.setPkgName(entry.getKey());
            model.setLabel(entry.getValue());
            model.checked = true;
            // The same flags that getFlags gives a white-listed package.
            model.setFlags(0x8000 | 0x400);
            list.add(model);
        }
        return list;
    }
}
