/*
 * Keeps one junk-size value per numeric type, saved in NotifyParamStore under a key built from the
 * type and cached in memory. The store is read lazily by getSize, and each write goes to both the
 * store and the cache under one lock after AbiSupport.checkProcess.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.NotifyParamStore;
import com.ralsadex.framework.log.NLog;

import space.abi.process.AbiSupport;

class JunkSizeCache {
    private final int type;
    private Object lock = new Object();
    // -2 表示尚未从存储中读取
    private long cachedSize = -2;
    final String prefKey;
    /**
     * Builds the key as cm_ plus a name plus a suffix, so type 2 gives cm_adv_junk_size and type 5
     * gives cm_video_clean_junk_num.
     */
    public JunkSizeCache(int type) {
        this.type = type;
        String varPrefix = "cm_";
        String varSuffix = "_junk_size";
        switch (type) {
        case 1:
            varPrefix += "std";
            break;
        case 2:
            varPrefix += "adv";
            break;
        case 3:
            varPrefix += "zeus_clean";
            break;
        case 4:
            varSuffix = "_junk_size";
            varPrefix += "video_clean";
            break;
        case 5:
            varSuffix = "_junk_num";
            varPrefix += "video_clean";
            break;
        case 6:
        	// Type 6 uses a fixed key and returns early, skipping the shared suffix.
        	prefKey="cm_is_pic_recycle_in_adv";
        	return;
        case 7:
        	varPrefix+="proc";
        	break;
        case 8:
            varPrefix += "rub_adv";
            break;
        case 9:
            varPrefix += "apk";
            break;
        case 10:
            varPrefix += "download";
            break;
        case 11:
            varPrefix += "bluetooth";
            break;
        default:
            // Other types get no key, so getSize returns -2 until a save, and saves stay in memory
            // only.
            prefKey = null;
            return;
        }
        prefKey = varPrefix+varSuffix;
    }

    public long getSize() {

        AbiSupport.checkProcess();
        synchronized (lock) {
            // Any save leaves cachedSize at -1 or more, so the store is read only before the first
            // save.
            if(cachedSize < -1 && !TextUtils.isEmpty(prefKey)) {
                cachedSize = NotifyParamStore.getInstance().getLong4(prefKey);
            }
            NLog.d("JSM", "Q: type(%d) %d", type, cachedSize);
            return cachedSize;
        }
    }

    public long updateSize(long newSize) {
        AbiSupport.checkProcess();
        long deltaSize = 0;
        synchronized (lock) {
        	saveSize(newSize);
            // Returns the value just saved, not a difference, so updateSize(-5) returns -1.
            deltaSize = cachedSize;
            NLog.d("JSM", "N: type(%d) %d", type, cachedSize);
        }
        return deltaSize;
    }

    private void saveSize(long newSize) {
        // Negative sizes collapse to -1, which keeps -2 reserved as the unread marker.
        if(newSize < 0) {
            newSize = -1;
        }
        // This is reentrant when reached from updateSize, which already holds the same lock.
        synchronized (lock) {
            if(!TextUtils.isEmpty(prefKey)) {
                NotifyParamStore.getInstance().putLong2(prefKey, newSize);
            }
            cachedSize = newSize;
        }
    }
}
