/*
 * Eagerly created singleton that reads cleaned-size figures from JunkSettings through the
 * application context. getJunkSize reads today's figure again on every call. getCachedJunkSize
 * reads the all-time total once and keeps it in a static field that every caller shares, treating
 * zero as not yet loaded.
 */
package com.ralrobex.spaceplus.main.bean;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.main.util.ValueHolder;

/**
 * 存储空间大小
 */

public class StorageSizeHolder {
    private static StorageSizeHolder instance = new StorageSizeHolder();
    private static long             cachedJunkSize = 0;

    public static StorageSizeHolder getInstance() {
        return instance;
    }

    private ValueHolder<Long>     longCache = null;
    private Object      lock = new Object();

    public long getJunkSize() { //今天的垃圾
        return JunkSettings.getInstance(SpaceApplication.getContext()).getTodayCleanedSize();
    }

    public long getCachedJunkSize() { //历史的垃圾
        if (cachedJunkSize == 0) {
            cachedJunkSize = JunkSettings.getInstance(SpaceApplication.getContext()).getTotalCleanedSize();
        }
        return cachedJunkSize;
    }
}
