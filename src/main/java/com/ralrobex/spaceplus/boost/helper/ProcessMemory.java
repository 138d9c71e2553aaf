/*
 * Derives memory figures from the IPhoneMemoryInfo supplied by PhoneMemoryInfoManager and, for the
 * used percent, from boost-engine data when present. It also sums per-process PSS by calling
 * ActivityManager.getProcessMemoryInfo and Debug.MemoryInfo.getTotalPss through reflection,
 * keeping both Method objects in static fields after the first lookup. The device memory size is
 * cached as well, and isLowMemoryDevice tests it against 512 MiB.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.os.Debug;

import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.boost.engine.data.IPhoneMemoryInfo;
import com.ralrobex.spaceplus.boost.engine.data.MemoryStateParser;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 通过计算产生的各种内存,不直接从系统里读出
 */
public class ProcessMemory {
    /**
     * -1 means not yet read; any value of 1 or less makes getCachedTotalMemory fetch again.
     */
    private static long cachedTotalMemory = -1;

    private static Method totalPssMethod = null;
    private static Method processMemoryInfoMethod = null;

    /**
     * Returns the percent of the memory in use
     *
     * @return the percent of the memory in use
     */
    public static int getUsedMemoryPercent() {
        IPhoneMemoryInfo info = ProcessMemory.getPhoneMemoryInfo();
        if (1 == info.getState()) {
        }
        // Data slot 1 of the boost engine, when filled, takes precedence over the info's own
        // percent.
        final BoostProcessEntry boostProcessEntry = (BoostProcessEntry) BoostEngineDataManager.getInstance().getData(1);

        return boostProcessEntry != null ? MemoryStateParser.parse(boostProcessEntry.data).getUsedPercent() : info.getUsedMemoryPercent();
    }

    /**
     * Returns the total memory
     *
     * @return the total memory
     */
    public static long getTotalMemory() {
        IPhoneMemoryInfo info = ProcessMemory.getPhoneMemoryInfo();
        // A null info gives 0 here.
        if (null == info) return 0;
        return info.getTotalMemory();
    }

    /**
     * Memory not in use, in bytes.
     */
    public static long getFreeMemory() {
        IPhoneMemoryInfo info = ProcessMemory.getPhoneMemoryInfo();
        long total = info.getTotalMemory();
        // Multiplying before dividing keeps precision: 4,000,000,000 bytes at 75% used gives
        // 4,000,000,000 - 3,000,000,000 = 1,000,000,000 bytes free.
        return total - total * info.getUsedMemoryPercent() / 100;
    }

    public static IPhoneMemoryInfo getPhoneMemoryInfo() {
        return PhoneMemoryInfoManager.getInstance().getMemoryInfo();
    }

    public static long getCachedTotalMemory() {
        // Once a value above 1 has been read it is reused; a result of 0 or 1 from the info leads
        // to a fresh read on the next call.
        if (cachedTotalMemory > 1) {
            return cachedTotalMemory;
        }
        cachedTotalMemory = getPhoneMemoryInfo().getDeviceMemory();
        return cachedTotalMemory;
    }

    /**
     * 获取指定进程列表的PSS总和
     */
    public static long getTotalPssOfPids(ActivityManager am, ArrayList<Integer> list) {
        long totalMem = 0;
        // A null or empty list returns 0 without calling the system.
        if (list == null || list.size() == 0) return 0;
        int N = list.size();
        int pids[] = new int[N];
        for (int i = 0; i < N; i++) {
            pids[i] = list.get(i);
        }

        try {
            // One call returns memory info for all pids; if the reflective call fails the array is
            // null and the sum stays 0.
            Debug.MemoryInfo[] procMemInfo = getProcessMemoryInfos(am, pids);
            if (procMemInfo != null && procMemInfo.length > 0) {
                // Each entry adds its total PSS in kB; e.g. 1500 and 500 sum to 2000, returned as
                // 2000 * 1024 = 2048000 bytes.
                for (Debug.MemoryInfo mem : procMemInfo) {
					/* returned as an Integer, KB, must be turned into BYTE */
                    totalMem += getTotalPss(mem);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
		/* Returned value in KB thus we need to multiply by 1024 */
        return totalMem * 1024L;
    }

    /**
     * Returns 0 when the reflective call fails, so that process adds nothing to the sum.
     */
    private static int getTotalPss(Debug.MemoryInfo meminfo) {
        int pss = 0;
        try {
            if (totalPssMethod == null) {
                totalPssMethod = meminfo.getClass().getMethod("getTotalPss");
            }
            Integer Pss = (Integer) totalPssMethod.invoke(meminfo);
            pss = Pss.intValue();
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return pss;
    }

    private static Debug.MemoryInfo[] getProcessMemoryInfos(ActivityManager am, int pids[]) {
        Debug.MemoryInfo[] procMemInfo = null;
        try {
            if (processMemoryInfoMethod == null) {
                // "[I" is the JVM name for the int[] class, so this finds the overload that takes
                // an int array.
                processMemoryInfoMethod = ActivityManager.class.getMethod("getProcessMemoryInfo", Class.forName("[I"));
            }
            procMemInfo = (Debug.MemoryInfo[]) processMemoryInfoMethod.invoke(am, pids);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return procMemInfo;
    }

    public static boolean isLowMemoryDevice() {
        // 512 * 1024 * 1024 = 536870912 bytes; a device reporting exactly that or less counts as
        // low memory.
        return getCachedTotalMemory() <= 512 * 1024 * 1024;
    }

}
