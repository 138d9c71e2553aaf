package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clean protection: for a few minutes after a boost the apps just stopped are not offered again
 * (they often restart at once), and after stopping all of them a scan reports nothing.
 */
public class CleanProtect {

    /**
     * 180000 ms.
     */
    public static final long PROTECT_TIME = 3 * 60 * 1000L;

    private static long cleanTime = 0;
    private static boolean cleanedAll = false;
    private static boolean protecting = false;
    private static boolean scanned = false;
    private static final Set<String> cleanList = new HashSet<String>();

    /**
     * Starts the protection window now. The time is also kept for the notifications.
     */
    public static synchronized void markCleanTime() {
        // Wall clock. A clock set back before this time ends the window, since isInProtectTime
        // rejects a now earlier than the start.
        cleanTime = System.currentTimeMillis();
        protecting = true;
        // scanned is reset, so isProtectAll holds until the next markScanned.
        scanned = false;
        BoostPrefs.getInstance().putLong("last_clean_time_for_notify", cleanTime);
    }

    /**
     * The apps about to be stopped; null forgets the earlier ones.
     */
    public static synchronized void setCleanList(List<ProcessModel> list) {
        // Replaces the list but does not start the window.
        cleanList.clear();
        addAll(list);
    }

    /**
     * Adds the apps about to be stopped and starts the protection window.
     */
    public static synchronized void record(List<ProcessModel> list) {
        // An empty or null list neither adds apps nor starts the window.
        if (list == null || list.isEmpty()) {
            return;
        }
        addAll(list);
        markCleanTime();
    }

    private static void addAll(List<ProcessModel> list) {
        if (list != null) {
            for (ProcessModel model : list) {
                if (model != null && model.getPackageName() != null) {
                    cleanList.add(model.getPackageName());
                }
            }
        }
    }

    public static synchronized boolean isProtected(String packageName) {
        // The app must be on the list, protecting must be on and the time window still open.
        return packageName != null && isCleanProtect() && cleanList.contains(packageName);
    }

    public static synchronized void setCleanedAll(boolean all) {
        cleanedAll = all;
    }

    public static synchronized boolean isCleanedAll() {
        return cleanedAll;
    }

    /**
     * Everything was stopped and no scan has run since.
     */
    public static synchronized boolean isProtectAll() {
        return cleanedAll && !scanned;
    }

    public static synchronized void markScanned() {
        scanned = true;
    }

    public static synchronized void setProtecting(boolean value) {
        protecting = value;
    }

    public static synchronized boolean isCleanProtect() {
        return protecting && isRecentlyCleaned();
    }

    public static synchronized boolean isRecentlyCleaned() {
        return isInProtectTime(cleanTime, System.currentTimeMillis());
    }

    public static boolean isInProtectTime(long lastTime, long now) {
        // A lastTime of 0 means never cleaned. With lastTime 1000, now 180999 is inside and 181000
        // is out.
        return lastTime > 0 && now >= lastTime && now - lastTime < PROTECT_TIME;
    }

    /**
     * Ends the protection (a stop that was cut off).
     */
    public static synchronized void clear() {
        // Resets all of the state, so no app is protected and isProtectAll is false.
        cleanTime = 0;
        cleanedAll = false;
        protecting = false;
        scanned = false;
        cleanList.clear();
    }
}
