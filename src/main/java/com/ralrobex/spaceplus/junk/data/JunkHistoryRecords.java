package com.ralrobex.spaceplus.junk.data;

import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.RootCacheItem;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries the running clean removed, summed up by app for the clean history.
 */
public class JunkHistoryRecords {

    /**
     * Insertion order keeps the apps in the order they were first cleaned; every access holds the
     * map's own lock.
     */
    private static final Map<String, HistoryAddInfoBean> records = new LinkedHashMap<String, HistoryAddInfoBean>();

    /**
     * A removed entry counts for its app; entries of no app count under their own name.
     */
    public static void record(BaseJunkBean bean) {
        // Null entries and entries of size 0 or less add nothing, so no app shows a zero clean.
        if (bean == null || bean.getSize() <= 0) {
            return;
        }
        String packageName = null;
        String name = bean.getName();
        if (bean instanceof JunkItem) {
            packageName = ((JunkItem) bean).getPackageName();
        } else if (bean instanceof AppJunkInfo) {
            packageName = ((AppJunkInfo) bean).getPackageName();
        } else if (bean instanceof APKModel) {
            packageName = ((APKModel) bean).getPackageName();
        } else if (bean instanceof RootCacheItem) {
            packageName = ((RootCacheItem) bean).getPackageName();
        }
        // The key falls back from package to name to the text of the paths list, so entries
        // without a package still group by name.
        String key = !TextUtils.isEmpty(packageName) ? packageName : (name != null ? name : bean.getPaths().toString());
        synchronized (records) {
            HistoryAddInfoBean info = records.get(key);
            if (info == null) {
                info = new HistoryAddInfoBean();
                info.packageName = key;
                // The first entry of a key names it; names of later entries under the same key are
                // not kept.
                info.cleanName = name != null ? name : key;
                records.put(key, info);
            }
            info.mCleanByteSize += bean.getSize();
            // Megabytes from the running byte total: 3,145,728 bytes give 3.0.
            info.cleanSize = info.mCleanByteSize / 1048576.0;
        }
    }

    /**
     * The apps of the clean so far; the records start over.
     */
    public static List<HistoryAddInfoBean> collect() {
        synchronized (records) {
            List<HistoryAddInfoBean> ret = new ArrayList<HistoryAddInfoBean>(records.values());
            records.clear();
            return ret;
        }
    }
}
