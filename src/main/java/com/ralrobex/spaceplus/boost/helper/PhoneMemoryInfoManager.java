package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.engine.data.IPhoneMemoryInfo;

/**
 * Reads the phone's memory: from ActivityManager, or from /proc/meminfo when that fails.
 */
public class PhoneMemoryInfoManager {

    private static PhoneMemoryInfoManager instance;

    public static synchronized PhoneMemoryInfoManager getInstance() {
        if (instance == null) {
            instance = new PhoneMemoryInfoManager();
        }
        return instance;
    }

    private PhoneMemoryInfoManager() {
    }

    public IPhoneMemoryInfo getMemoryInfo() {
        MemInfoReader reader = new MemInfoReader();
        reader.readMemInfo();
        MemoryInfo info = new MemoryInfo();
        // deviceMemory always comes from /proc/meminfo, even when ActivityManager gives the total.
        info.deviceMemory = reader.getTotalMemory();
        try {
            ActivityManager am = (ActivityManager) SpaceApplication.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // A total of 0 leaves state at 0, so the /proc/meminfo fallback below runs.
            if (mi.totalMem > 0) {
                info.total = mi.totalMem;
                info.available = mi.availMem;
                info.state = 1;
            }
        } catch (Exception e) {
            // State: 1 from ActivityManager, 2 from /proc/meminfo, 0 when neither gave a total.
            info.state = 0;
        }
        if (info.state == 0 && reader.getTotalMemory() > 0) {
            info.total = reader.getTotalMemory();
            // Free plus cached memory counts as available.
            info.available = reader.getFreeMemory() + reader.getCachedMemory();
            info.state = 2;
        }
        if (info.deviceMemory <= 0) {
            // Falls back to the total when meminfo gave nothing. Stays 0 if both failed.
            info.deviceMemory = info.total;
        }
        return info;
    }

    static class MemoryInfo implements IPhoneMemoryInfo {
        int state;
        long total;
        long available;
        long deviceMemory;

        @Override
        public int getState() {
            return state;
        }

        @Override
        public int getUsedMemoryPercent() {
            if (total <= 0) {
                return 0;
            }
            // available is capped at total, so the result stays within 0 to 100. For example,
            // total 4000 with 1000 available gives 75.
            return (int) ((total - Math.min(available, total)) * 100 / total);
        }

        @Override
        public long getTotalMemory() {
            return total;
        }

        @Override
        public long getDeviceMemory() {
            return deviceMemory;
        }
    }
}
