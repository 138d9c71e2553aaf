/*
 * Samples total CPU time from /proc/stat on a dedicated handler thread and, when the busy share
 * between two samples reaches a threshold, follows up on background processes to flag apps that
 * used CPU while not recently opened. MonitorHandler drives the cycle with three message codes: 0
 * takes a baseline sample, 1 runs the periodic check in updateCpuUsage, and 2 runs the per-process
 * follow-up in updatePids. After an abnormal check, collectProcesses records each candidate's
 * starting tick count, and the follow-up measures them again after the shorter interval.
 * lastCpuStat and candidateProcesses carry state from one step to the next. The listener list is
 * guarded by lock, so addListener can be called from other threads.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedFreqManager;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.boost.engine.data.AbnormalCpuApp;
import com.ralrobex.spaceplus.boost.engine.filter.app.ProtectedListFilter;
import com.ralrobex.spaceplus.boost.engine.filter.app.WhiteListFilter;
import com.ralrobex.spaceplus.boost.helper.AppProtectHelper;
import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseHandlerThread;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;

public class CpuMonitor {
    private static final String tag = CpuMonitor.class.getSimpleName();
    /**
     * Twenty minutes between checks while load is normal and ten minutes after an abnormal
     * reading; start() replaces both in debug builds, and because they are static the change
     * reaches every instance.
     */
    private static int normalIntervalMs = 20 * 60 * 1000;
    private static int abnormalIntervalMs = 10 * 60 * 1000;
    /**
     * Package-visible so that MonitorHandler can delay the first check by the same interval.
     */
    static long currentIntervalMs = normalIntervalMs;
    private static final Object lock = new Object();
    /**
     * Pids of kernel threads and of processes with a negative oom level; the list is never
     * cleared, so these are skipped by every later scan.
     */
    private ArrayList<Integer> ignoredPids = new ArrayList<>();
    /**
     * Background processes chosen in the latest abnormal check, holding their starting tick counts
     * until updatePids measures them and clears the list.
     */
    private ArrayList<ProcessCpuInfo> candidateProcesses = new ArrayList<>();
    private List<AppUsedFreqInfo> usedFreqInfos;
    /**
     * Maps package name to its last-use record; it is rebuilt at the start of each updatePids and
     * emptied at its end.
     */
    private HashMap<String, AppUsedFreqInfo> usedFreqByPackage = new HashMap<>();
    private List<CpuMonitorListener> listeners = new ArrayList<>();
    /**
     * The previous seven counters from /proc/stat; it becomes null when a read fails, and the next
     * comparison is then skipped.
     */
    long[] lastCpuStat = new long[7];
    /**
     * Wall-clock time of the last fluctuation sample; apps used after this moment are not
     * reported.
     */
    private long lastUpdateTime = 0;
    private boolean initialized = false;
    private MonitorHandler monitorHandler = null;
    /**
     * A busy share of 0.1 (10% of all CPU ticks) or more between samples triggers a process scan.
     */
    private float fluctuationThreshold = 0.1f;
    private float averageFluctuation = 0.0f;
    private final CpuTempEntry normalState = new CpuTempEntry("normal", 0, 0, 0);
    /**
     * Never reassigned in the code shown, so every record gets normalState's state code.
     */
    private CpuTempEntry currentState = normalState;
    private Context context = SpaceApplication.getInstance().getApplicationContext();
    private WhiteListFilter whiteListFilter = null;
    private ProtectedListFilter protectedListFilter = null;
    private final int lowOomLevel = 3;
    private final int midOomLevel = 4;
    /**
     * A process needs an oom level of at least 5 to be tracked and reported.
     */
    private final int highOomLevel = 5;
    private HandlerThread workerThread = null;

    // readProcFile format for /proc/<pid>/stat: comm, minflt, majflt, utime, stime, vsize
    private final int[] procStatFormat = new int[] {
            32, 4640, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224, 32, 32, 32, 32, 32, 32, 32,
            8224
    };

    private final int[] oomFormat = new int[] {
            288, 8224, 8224, 8224, 8224, 8224, 8224, 8224
    };

    /**
     * Creates both filters on every call, but the worker thread and handler only once. If the
     * looper is null, no handler exists and nothing gets scheduled.
     */
    public void start() {
        whiteListFilter = new WhiteListFilter(context);
        protectedListFilter = new ProtectedListFilter(context);

        // setup thread
        if (monitorHandler == null) {
            workerThread = new BaseHandlerThread("CPUWatcher");
            workerThread.start();
            if (workerThread.getLooper() != null) {
                monitorHandler = new MonitorHandler(this, workerThread.getLooper(), this);
            }
        }
        // Debug builds use a 60 s normal and 30 s abnormal interval; currentIntervalMs is reset as
        // well, so the first delay already uses the shorter value.
        if (BuildInfo.isDebug()) {
            normalIntervalMs = 60000;
            abnormalIntervalMs = 30000;
            currentIntervalMs = normalIntervalMs;
        }

        if (monitorHandler != null) {
            // Dropping pending messages makes a repeated start() restart the cycle from a new
            // baseline instead of running a second loop in parallel.
            monitorHandler.removeCallbacksAndMessages(null);
            // initial system cpu sample
            monitorHandler.sendEmptyMessage(0);
            if (BuildInfo.isDebug()) {
                NLog.v(tag, "CPU后台监控启动");
            }
        }
    }

    /**
     * Runs on message 1 and compares a new /proc/stat sample with lastCpuStat. It reports the busy
     * share to listeners, and when that share is high it scans processes and schedules message 2
     * for the shorter interval; otherwise it schedules message 1 again.
     */
    final void updateCpuUsage() {
        long curCpuStat[] = getSystemCpuInfo();
        // A missing sample, or any counter that went down since last time, skips the calculation
        // for this round.
        boolean needSamplePids = (curCpuStat != null) && (lastCpuStat != null);
        if (needSamplePids) {
            for (int idx = 0; idx < 7; idx++) {
                if (curCpuStat[idx] < lastCpuStat[idx]) {
                    needSamplePids = false;
                    break;
                }
            }
        }

        // 1: next system cpu sample, 2: update pids
        int readyNextMsg = 1;
        // Reset every round, so only an abnormal reading in this round shortens the next delay.
        currentIntervalMs = normalIntervalMs;
        try {
            if (needSamplePids) {
                long total = curCpuStat[0] + curCpuStat[1] + curCpuStat[2] + curCpuStat[3]
                        + curCpuStat[4] + curCpuStat[5] + curCpuStat[6];
                long total_last = lastCpuStat[0] + lastCpuStat[1] + lastCpuStat[2] + lastCpuStat[3]
                        + lastCpuStat[4] + lastCpuStat[5] + lastCpuStat[6];

                // Non-idle ticks over all ticks, with index 3 as idle. Example: totals 800 then
                // 1000 and idle 600 then 700 give (300 - 200) / 200 = 0.5. If no ticks passed, the
                // float quotient is NaN, which fails the threshold test.
                float average = (float) (total - curCpuStat[3] - (total_last - lastCpuStat[3]))
                        / (total - total_last);
                // Later used by buildAbnormalProcess to skip apps opened after this sample.
                lastUpdateTime = System.currentTimeMillis();
                candidateProcesses.clear();
                if (BuildInfo.isDebug()) {
                    NLog.v(tag, "CPU平均波动率average=" + average);
                }
                // collectProcesses fills candidateProcesses from scratch, which is why the list
                // was cleared just above.
                if (average >= fluctuationThreshold) {
                    collectProcesses();
                    currentIntervalMs = abnormalIntervalMs;
                    readyNextMsg = 2;
                }
                averageFluctuation = average;
                notifyFluctuation(averageFluctuation);
            } else {
                if (BuildInfo.isDebug()) {
                    NLog.v(tag, "CPU后台监控无异常");
                }
                readyNextMsg = 1;
            }
        } catch (Exception ex) {

        }
        // Stored even when the calculation was skipped, so the next comparison starts from this
        // sample; a failed read stores null.
        lastCpuStat = curCpuStat;
        if (monitorHandler != null) {
            // The delay is the abnormal interval when message 2 was chosen, and the normal
            // interval otherwise.
            monitorHandler.sendEmptyMessageDelayed(readyNextMsg, currentIntervalMs);
        }
    }

    /**
     * Uses reflection to call android.os.Process.getPids and readProcFile. For every pid not yet
     * ignored, it reads utime and stime from /proc/<pid>/stat and keeps processes whose oom level
     * is 5 or more as candidates.
     */
    private void collectProcesses() {
        String[] procStatusStrings = new String[6];
        long[] stats = new long[6];
        try {
            Class<?> pc = Class.forName("android.os.Process");
            Method getPidsMethod = pc.getMethod("getPids", new Class[]{String.class, int[].class});
            Method readProcFileMethod = pc.getMethod("readProcFile", new Class[]{String.class, int[].class, String[].class,
                    long[].class, float[].class});
            int[] pids = (int[]) getPidsMethod.invoke(null, "/proc", null);
            for (int pid : pids) {
                if (ignoredPids.contains(pid)) {

                } else {
                    //collect process cpu usage
                    String statFile = "/proc/" + pid + "/stat";
                    // readProcFile fills stats according to procStatFormat; a false result (for
                    // example, a process that already exited) skips the pid this round without
                    // adding it to ignoredPids.
                    if ((Boolean) readProcFileMethod.invoke(null, statFile, procStatFormat, procStatusStrings, stats, null)) {
                        long time_user = stats[3];
                        long time_sys = stats[4];
                        // Skipped for good through ignoredPids, so the stat file is not parsed
                        // again on later scans.
                        if (0 == stats[5]) {// should be a kernel thread
                            ignoredPids.add(pid);
                            continue;
                        }

                        ProcessCpuInfo record = new ProcessCpuInfo();
                        // Starting tick count; updateProcessesCpu sets cpuTimeNow later, and the
                        // difference between the two gives the process's usage.
                        record.cpuTimePrev = time_user + time_sys;
                        record.pid = pid;
                        // readOomAdj returns 0 when the file can't be read, so only a level
                        // actually read as negative puts the pid into ignoredPids.
                        int oomLevel = readOomAdj(pid);
                        if (oomLevel < 0) {
                            ignoredPids.add(pid);
                            continue;
                        }
                        // Levels 0 to 4 are skipped only for this scan; the record keeps its
                        // default oomLevel of 20 until updateProcessesCpu lowers it.
                        if (oomLevel < highOomLevel) {
                            continue;
                        }

                        candidateProcesses.add(record);
                    }
                }
            }
            if (BuildInfo.isDebug()) {
                if (candidateProcesses != null) {
                    NLog.v(tag, "CPU后台监控异常oom大于等于5的进程数：" + candidateProcesses.size());
                }
            }
        } catch (Exception ex) {
            NLog.e(tag, "getMonitorProcesses error");
        }
    }

    /**
     * Parses the first line of /proc/<pid>/oom_adj as an integer and returns 0 on any failure.
     */
    private int readOomAdj(int pid) {
        int level = 0;
        DataInputStream is = null;
        FileInputStream fs = null;
        try {
            File pidInfoFile = new File("/proc/" + Integer.valueOf(pid) + "/oom_adj");
            fs = new FileInputStream(pidInfoFile);
            is = new DataInputStream(fs);
            String oom = is.readLine().trim();
            is.close();
            level = Integer.valueOf(oom);
        } catch (Exception ex) {

        } finally {
            CloseUtils.closeQuietly(fs);
            CloseUtils.closeQuietly(is);
        }
        return level;
    }

    private int readOomScoreAdj(int pid) {
        int level = 0;
        DataInputStream is = null;
        FileInputStream fs = null;
        try {
            File pidInfoFile = new File("/proc/" + Integer.valueOf(pid) + "/oom_score_adj");
            fs = new FileInputStream(pidInfoFile);
            is = new DataInputStream(fs);
            String oom = is.readLine().trim();
            is.close();
            // Scales oom_score_adj to the oom_adj range with integer division: 1000 gives 17500 /
            // 1000 = 17, and 300 gives 5600 / 1000 = 5.
            level = (Integer.valueOf(oom) * 17 + 500) / 1000;
        } catch (Exception ex) {

        } finally {
            CloseUtils.closeQuietly(fs);
            CloseUtils.closeQuietly(is);
        }

        return level;
    }
    /**
     * Runs on message 2. It rebuilds the package-to-last-use map, computes and reports the
     * abnormal apps, then clears every per-round collection so the next abnormal check starts
     * fresh.
     */
    final void updatePids() {
        try {

            // get all app last used time
            AppUsedFreqManager appMgr = AppUsedFreqManager.getInstance(SpaceApplication.getInstance());
            usedFreqInfos = appMgr.getAppUsedFreqInfos();
            if (usedFreqInfos != null) {
                if (BuildInfo.isDebug()) {
                    NLog.v(tag, "打开app的记录，条数:" + usedFreqInfos.size());
                }
            }
            if (usedFreqInfos == null && usedFreqByPackage != null) {
                usedFreqByPackage.clear();
            } else if (usedFreqInfos != null) {
                // Entries with an empty package name are left out; when a package appears twice,
                // the later record wins.
                usedFreqByPackage = new HashMap<>();
                for (AppUsedFreqInfo info : usedFreqInfos) {
                    String packageName = info.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        usedFreqByPackage.put(packageName, info);
                    }
                }
            }

            // The returned list is only logged here; reporting already happened through listeners
            // inside buildAbnormalProcess.
            List<AbnormalCpuApp> abnormalList = calculateAbnormalList();
            if (abnormalList != null) {
                if (BuildInfo.isDebug()) {
                    NLog.v(tag, "最终CPU异常的数据条数:" + abnormalList.size());
                }
            }
            // clean
            if (usedFreqInfos != null) {
                usedFreqInfos.clear();
            }
            if (usedFreqByPackage != null) {
                usedFreqByPackage.clear();
            }
            candidateProcesses.clear();
        } catch (Exception ex) {
            if (BuildInfo.isDebug()) {
                NLog.v(tag, "handlerUpdatePids error");
            }
        }

        // Placed outside the try block, so the normal cycle resumes even if this round threw.
        if (monitorHandler != null) {
            monitorHandler.sendEmptyMessageDelayed(1, currentIntervalMs);
        }
    }

    /**
     * Returns null if either system sample is missing. It returns an empty list if a counter went
     * down, and otherwise a list of the candidates that passed every filter.
     */
    private List<AbnormalCpuApp> calculateAbnormalList() {
        List<AbnormalCpuApp> abnormalList = new ArrayList<>();
        try {
            // Refreshing process ticks first makes each process delta and the system delta below
            // cover the same window, from the sample taken in collectProcesses until now.
            updateProcessesCpu();

            long[] curSysCpuStat = getSystemCpuInfo();
            boolean needCheckCpu = (curSysCpuStat != null) && (lastCpuStat != null);
            if (needCheckCpu) {
                for (int idx = 0; idx < curSysCpuStat.length; idx++) {
                    if (curSysCpuStat[idx] < lastCpuStat[idx]) {
                        needCheckCpu = false;
                        break;
                    }
                }

                if (needCheckCpu) {

                    long sysTime = curSysCpuStat[0] + curSysCpuStat[1] + curSysCpuStat[2]
                            + curSysCpuStat[3] + curSysCpuStat[4] + curSysCpuStat[5]
                            + curSysCpuStat[6];
                    long sysTimeLast = lastCpuStat[0] + lastCpuStat[1] + lastCpuStat[2]
                            + lastCpuStat[3] + lastCpuStat[4] + lastCpuStat[5] + lastCpuStat[6];
                    long sysTimeDelta = sysTime - sysTimeLast;
                    // Total ticks minus idle ticks (index 3), which is the same busy share as in
                    // updateCpuUsage but measured over the follow-up window.
                    long cpuTimeTotalDelta = sysTimeDelta - (curSysCpuStat[3] - lastCpuStat[3]);

                    // notify fluctuation again
                    averageFluctuation = (float) cpuTimeTotalDelta / sysTimeDelta;
                    notifyFluctuation(averageFluctuation);

                    for (ProcessCpuInfo process : candidateProcesses) {
                        process.stateCode = currentState.stateCode;
                        // A process's ticks as a share of all CPU ticks; for example, 30 ticks out
                        // of a system delta of 1000 gives 0.03.
                        process.cpuUsage = (float) (process.cpuTimeNow - process.cpuTimePrev)
                                / (float) sysTimeDelta;
                        // Keeps shares above 1% and below 99.5%; NaN or infinite values from a
                        // zero system delta fail both tests.
                        if (process.cpuUsage > 0.01f && process.cpuUsage < 0.995f) {
                            if (process.oomLevel >= highOomLevel) {
                                AbnormalCpuApp ptcs = buildAbnormalProcess(process);
                                if (ptcs != null) {
                                    abnormalList.add(ptcs);
                                }
                            }
                        }
                    }
                }

                // Also stored when a counter went down, so the next updateCpuUsage compares
                // against this sample.
                lastCpuStat = curSysCpuStat;
                return abnormalList;
            } // endif (needCheckCpu)
            abnormalList = null;
        } catch (Exception ex) {
            if (BuildInfo.isDebug()) {
                NLog.e(tag, "calculateAbnormalList error");
            }
        }

        return abnormalList;
    }

    /**
     * Reads each candidate's current utime plus stime into cpuTimeNow and refreshes its oom level;
     * a failed stat read leaves that candidate's fields unchanged.
     */
    private void updateProcessesCpu() {
        try {
            //cpu info
            String[] procStatusStrings = new String[6];
            long[] stats = new long[6];
            String statFile = "";
            Class<?> c = Class.forName("android.os.Process");
            Method readProcFileMethod = c.getMethod("readProcFile", new Class[]{String.class, int[].class, String[].class,
                    long[].class, float[].class});
            for (int i = candidateProcesses.size() - 1; i >= 0; i--) {
                ProcessCpuInfo process = candidateProcesses.get(i);

                int pid = process.pid;
                statFile = "/proc/" + pid + "/stat";
                //collect process cpu usage
                if ((Boolean) readProcFileMethod.invoke(null, statFile, procStatFormat, procStatusStrings, stats, null)) {
                    long time_user = stats[3];
                    long time_sys = stats[4];
                    process.cpuTimeNow = time_user + time_sys;
                    int oomLevel;
                    // API 19 and later reads oom_score_adj, scaled to the oom_adj range; older
                    // releases read oom_adj directly.
                    if (Build.VERSION.SDK_INT >= 19) {
                        oomLevel = readOomScoreAdj(pid);
                    } else {
                        oomLevel = readOomAdj(pid);
                    }

                    // Keeps the lowest level read so far, starting from the record's default of
                    // 20.
                    if (oomLevel < process.oomLevel) {
                        process.oomLevel = oomLevel;
                    }
                }
            }
        } catch (Exception ex) {
            NLog.e(tag, "updateProcessesCpu error");
        }
    }

    /**
     * Returns null when the package is unknown or any exclusion applies; otherwise it fills a
     * report, sends it to listeners, and returns it.
     */
    private AbnormalCpuApp buildAbnormalProcess(final ProcessCpuInfo process) {
        int pid = process.pid;
        String packageName = AppUtils.getPackageNameByPid(context, pid);
        // Stays 0 when the app has no use record, so such an app always passes the recency test.
        long usedFreqTime = 0;
        AppUsedFreqInfo usedFreqInfo =
                (usedFreqByPackage == null ? null : usedFreqByPackage.get(packageName));
        if (usedFreqInfo != null) {
            usedFreqTime = usedFreqInfo.getLastUsedTime();
        }
        AbnormalCpuApp processInfo = null;
        // An app is excluded when its name contains this app's package name, when it is a
        // protected system app, when it is on either filter list, when its protect type is 1,
        // while music plays, during a call, or when it was used after lastUpdateTime.
        if (!TextUtils.isEmpty(packageName) &&
                (!packageName.contains(context.getPackageName()) &&
                        !isProtectedApp(packageName) &&
                        !whiteListFilter.contains(packageName) &&
                        !protectedListFilter.contains(packageName) &&
                        !isIgnoredApp(packageName) &&
                        !isMusicPlaying() &&
                        !isInCall() &&
                        usedFreqTime <= lastUpdateTime)) {// not used recently
            processInfo = new AbnormalCpuApp();

            processInfo.packageName = packageName;
            // Stored as a whole percentage; for example, 0.126 rounds to 13, which the check below
            // marks as high priority.
            processInfo.cpuUsage = Math.round(process.cpuUsage * 100f);
            processInfo.oomLevel = process.oomLevel;
            processInfo.pid = pid;
            processInfo.lastUsedTime = usedFreqTime;
            processInfo.initialized = initialized;
            processInfo.stateCode = currentState.stateCode;
            processInfo.type = 10;
            processInfo.handled = false;
            if (processInfo.cpuUsage >= 10) {
                processInfo.highPriority = true;
            }
            if (BuildInfo.isDebug()) {
                String str = AppUtils.getAppPackageName(
                        SpaceApplication.getInstance(),
                        processInfo.packageName);
                NLog.v(tag, "CPU检查符合条件的进程包名:" + packageName + ",应用包名:" + str + ",cpuUsage=" + processInfo.cpuUsage + ",isHighPriority=" + processInfo.highPriority);
            }

            // get version
            try {
                // If the lookup fails, the version fields stay at their defaults and the report is
                // still sent.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.versionName != null) {
                    processInfo.versionName = packageInfo.versionName;
                    processInfo.versionCode = packageInfo.versionCode;
                }
            } catch (Exception ex) {
            }

            // notify client
            notifyAbnormalProcess(processInfo);
        }
        return processInfo;
    }

    /**
     * Reads the first line of /proc/stat, the aggregate "cpu" line. Two spaces follow the label,
     * so the split puts an empty string at index 1 and the seven counters (user, nice, system,
     * idle, iowait, irq, softirq) at indices 2 to 8. Returns null on any error.
     */
    final long[] getSystemCpuInfo() {
        long[] curCpuStat = new long[7];
        BufferedReader in= null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = in.readLine();
            in.close();
            String[] info = load.split(" ");

            curCpuStat[0] = Long.parseLong(info[2]);
            curCpuStat[1] = Long.parseLong(info[3]);
            curCpuStat[2] = Long.parseLong(info[4]);
            curCpuStat[3] = Long.parseLong(info[5]);
            curCpuStat[4] = Long.parseLong(info[6]);
            curCpuStat[5] = Long.parseLong(info[7]);
            curCpuStat[6] = Long.parseLong(info[8]);
            return curCpuStat;
        } catch (Exception e) {
            NLog.v(tag, "getSystemCpuInfo error");
        } finally {
            CloseUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Listeners are called on the caller's thread while lock is held, so addListener from another
     * thread waits until delivery finishes.
     */
    private void notifyAbnormalProcess(AbnormalCpuApp process) {
        synchronized (lock) {
            for (CpuMonitorListener l : listeners) {
                l.onAbnormalProcess(process);
            }
        }
    }

    private void notifyFluctuation(float average) {
        synchronized (lock) {
            for (CpuMonitorListener l : listeners) {
                l.onFluctuation(average);
            }
        }
    }

    /**
     * A system app counts as protected unless its protect type is 2; non-system apps never match
     * here.
     */
    private boolean isProtectedApp(String packageName) {
        if (InstalledAppScanner.getInstance().isSystemApp(packageName)) {
            // 受保护的应用 系统应用,突然动态改变包名使其变成系统应用的第三方，
            // 如果有设置保护需保护，突然动态改变包名后去掉保护
            int type = AppProtectHelper.getInstance().getProtectType(packageName);
            if (type != 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Description:检查这个包名是否在保护名单里
     */
    private boolean isIgnoredApp(String packageName) {
        // Protect type 1 marks a whitelisted app.
        int type = AppProtectHelper.getInstance().getProtectType(packageName);
        return (type == 1);// 白名单
    }

    private boolean isMusicPlaying() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isMusicActive();
    }

    /**
     * Any call state other than idle, including ringing, counts as being in a call.
     */
    private boolean isInCall() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        return (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
    }

    /**
     * Returns false only for null; a listener that is already registered is not added again, but
     * the method still returns true.
     */
    public boolean addListener(CpuMonitorListener l) {
        if (l == null) {
            return false;
        }
        synchronized (lock) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
        return true;
    }
}
