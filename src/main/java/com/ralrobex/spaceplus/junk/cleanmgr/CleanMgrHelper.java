package com.ralrobex.spaceplus.junk.cleanmgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the groups of the result lists from the scan's rows, and keeps the clean statistics and
 * the clean switches of the leftover prompts.
 */
public class CleanMgrHelper {

    private static final String PREFS = "junk_clean_stats";
    private static final String KEY_CLEANED_SIZE = "cleaned_size";
    private static final String KEY_CLEANED_ROM_SIZE = "cleaned_rom_size";
    private static final String KEY_CLEAN_COUNT = "clean_count";
    private static final String KEY_DIRECT_CLEAN = "direct_clean";
    private static final String KEY_DIRECT_CLEAN_CHECKED = "direct_clean_checked";
    private static final String KEY_REMAIN_CLEAN = "remain_clean";

    /**
     * The group of the given type, or null.
     */
    public static JunkGroupTitle findGroupTitle(List<JunkGroupTitle> groups, int type) {
        if (groups == null) {
            return null;
        }
        for (JunkGroupTitle group : groups) {
            // Null groups are skipped; with two groups of one type the first wins.
            if (group != null && group.type == type) {
                return group;
            }
        }
        return null;
    }

    /**
     * Puts each row into the group of its sort order, as a child with its size; an app's cache
     * row gets its cache entries as children of its own, each checkable alone. Rows of a group
     * the list does not have are left out; the group's size comes from the scan's stage sizes.
     * mode 1 is the standard list, 2 the deep one.
     */
    public static void fillGroups(List<JunkInfo> junks, List<JunkGroupTitle> groups, int mode) {
        // Nothing is filled when either list is missing, and the groups' check states stay as they
        // were.
        if (junks == null || groups == null) {
            return;
        }
        for (JunkInfo info : junks) {
            // The row's sort order picks the group, so a JunkInfo whose sort order matches no
            // group type is dropped here.
            JunkGroupTitle group = findGroupTitle(groups, info.getSortOrder());
            if (group == null) {
                continue;
            }
            JunkChildItem row = new JunkChildItem();
            row.junkInfo = info;
            row.type = info.getType();
            row.groupType = group.type;
            // Equal to the info's sort order, since the lookup above matched on it.
            row.sortOrder = group.type;
            row.title = info.appName;
            row.packageName = info.packageName;
            row.size = info.getSize();
            row.sizeText = SizeFormatter.formatSize(row.size);
            row.isChildChecked = info.isChecked();
            row.processModel = info.getProcessModel();
            row.description = describe(info, mode);
            List<JunkItem> items = info.getJunkItems();
            if (items != null && !items.isEmpty()) {
                // The first entry stands for the row; a row without entries keeps junkItem null.
                row.junkItem = items.get(0);
                // Only app caches that are not the system cache get one child per entry, so each
                // entry can be checked alone.
                if (info.getType() == JunkInfo.TYPE_CACHE && info.getJunkType() != JunkInfo.TYPE_SYS_CACHE) {
                    for (JunkItem item : items) {
                        row.addChild(new JunkChild(single(info, item)));
                    }
                    // The row's check state follows its children, so it is set after all of them
                    // are added.
                    row.refreshCheckStatus();
                }
            }
            // Taken before the add, so index is the row's position in its group: 0 for the first
            // row.
            row.index = group.getChildren().size();
            group.addJunkChild(row);
        }
        // Refreshed only after every row is in place, including groups that got no rows.
        for (JunkGroupTitle group : groups) {
            group.refreshCheckStatus();
        }
    }

    /**
     * A row of its own for one cache entry of an app, sharing the entry with the app's row.
     */
    private static JunkInfo single(JunkInfo app, JunkItem item) {
        // Type, clean type and sort order come from the app, so the child sorts and cleans like
        // its parent; name and size come from the entry.
        JunkInfo info = new JunkInfo();
        info.setJunkType(app.getJunkType());
        info.setType(app.getType());
        info.setSortOrder(app.getSortOrder());
        ArrayList<JunkItem> items = new ArrayList<JunkItem>();
        items.add(item);
        info.setJunkItems(items);
        info.appName = item.getDescription();
        info.packageName = item.getPackageName();
        info.size = item.getSize();
        info.setChecked(item.isChecked());
        return info;
    }

    /**
     * The text under a row: the folder path of a storage entry, the version of an APK, or the path
     * of a lone entry; null otherwise.
     */
    private static String describe(JunkInfo info, int mode) {
        AppJunkInfo app = info.getAppJunkInfo();
        if (app != null) {
            return app.getPath();
        }
        APKModel apk = info.getApkModel();
        if (apk != null) {
            return apk.getVersionName();
        }
        List<JunkItem> items = info.getJunkItems();
        // A path shows only for a row with exactly one entry, since with several no single path
        // fits.
        if (items != null && items.size() == 1 && items.get(0).getPath() != null) {
            return items.get(0).getPath();
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void addLong(Context context, String key, long value, boolean async) {
        SharedPreferences prefs = prefs(context);
        // Adds to the stored total; a key never written starts from 0.
        SharedPreferences.Editor editor = prefs.edit().putLong(key, prefs.getLong(key, 0) + value);
        // apply returns at once and writes later; commit writes before it returns.
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Adds to the bytes freed by all cleans; async writes in the background.
     */
    public static void addCleanedSize(Context context, long size, boolean async) {
        addLong(context, KEY_CLEANED_SIZE, size, async);
    }

    /**
     * Adds to the storage bytes (not memory) freed by all cleans.
     */
    public static void addCleanedRomSize(Context context, long size, boolean async) {
        addLong(context, KEY_CLEANED_ROM_SIZE, size, async);
    }

    /**
     * Adds to the number of cleans run.
     */
    public static void addCleanCount(Context context, long count, boolean async) {
        addLong(context, KEY_CLEAN_COUNT, count, async);
    }

    /**
     * The leftover prompts clean without asking again once the user chose so.
     */
    public static void setDirectCleanEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_DIRECT_CLEAN, enabled).apply();
    }

    /**
     * The user has seen the direct clean choice of the leftover prompt.
     */
    public static void onDirectCleanChecked(Context context) {
        prefs(context).edit().putBoolean(KEY_DIRECT_CLEAN_CHECKED, true).apply();
    }

    /**
     * The leftover prompts after an install or uninstall are on unless switched off.
     */
    public static boolean isRemainCleanEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMAIN_CLEAN, true);
    }
}
