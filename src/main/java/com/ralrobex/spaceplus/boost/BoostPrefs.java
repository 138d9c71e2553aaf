package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;

/**
 * Memory boost settings and session values, stored in the "space_boost_config_sp_name"
 * preferences file.
 */
public class BoostPrefs extends PreferenceStore {
    private static volatile BoostPrefs instance;
    private SharedPreferences prefs;

    public static BoostPrefs getInstance() {
        if (instance == null) {
            synchronized (BoostPrefs.class) {
                if (instance == null) {
                    instance = new BoostPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("space_boost_config_sp_name", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isAutoBoostEnabled() {
        return getBoolean2("auto_boost_enabled", false);
    }

    public void setAutoBoostEnabled(boolean enabled) {
        putBoolean("auto_boost_enabled", enabled);
    }

    /**
     * 0 until the boost menu is first opened, then 1; 2 is super accelerate off and 3 on.
     */
    public int getSuperAccelerateState() {
        return getInt2("super_accelerate_state", 0);
    }

    public void setSuperAccelerateState(int state) {
        putInt("super_accelerate_state", state);
    }

    public boolean isSuperGuideShown() {
        return getBoolean2("super_guide_shown", false);
    }

    public void setSuperGuideShown(boolean shown) {
        putBoolean("super_guide_shown", shown);
    }

    /**
     * elapsedRealtime when the boost screen was left for the home screen; -1 when none is
     * recorded.
     */
    public long getLeaveTime() {
        return getLong2("leave_time", -1L);
    }

    public void setLeaveTime(long time) {
        putLong("leave_time", time);
    }

    /**
     * Ends the boost session: the recorded leave time is dropped.
     */
    public void clearSession() {
        putLong("leave_time", -1L);
    }

    /**
     * Number of running apps left after the last boost.
     */
    public int getRemainCount() {
        return getInt2("remain_count", 0);
    }

    public void setRemainCount(int count) {
        putInt("remain_count", count);
    }

    /**
     * Wall-clock time of the last memory clean (key "last_clean_time_for_notify"), which the
     * notifications measure their intervals from; 0 when the device was never cleaned.
     */
    public long getLastJunkCleanTimeForNotify() {
        return getLong2("last_clean_time_for_notify", 0L);
    }
}
