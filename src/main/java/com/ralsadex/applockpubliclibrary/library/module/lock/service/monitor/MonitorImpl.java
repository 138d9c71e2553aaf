/*
 * Decides whether the foreground app must be covered by a lock view, then shows or removes that
 * view. onCreate loads the locked packages, grace settings and excluded packages, then arms a 300
 * ms repeating alarm plus a Handler poll, both leading to onStart. Each check reads the top
 * package from usage events on newer APIs or running tasks on older ones. It skips the host app,
 * the just-unlocked app and apps inside their grace window, and shows the lock for a locked
 * package. unlock(), setting changes and screen-off update the shared state the next check reads.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.applockpubliclibrary.library.module.flurry.EventName;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.PrivacyService;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorImpl implements LockMonitor{

    private Context mContext;
    private com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.LockHelper mLockHelper;//显示加锁显示view
    private com.ralsadex.applockpubliclibrary.library.module.unlock.control.LockWindowManager mLockWindowManager;
    public static final String Monitor = "[Monitor]";

    /**
     * Interval of the armed alarm in ms. A value of 0 means nothing is armed, and setAlarm skips
     * re-arming with an equal value.
     */
    private long last_time;
    public static final long mAlartInternalMillions = 300L;
    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;
    private ActivityManager mActivityManager;
    /**
     * Packages that trigger the lock. Changes and the scan in check() both hold mLock.
     */
    private List<String> mLockPkgs= new ArrayList<>();
    private String mCurrentClassName;
    private com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager mPasswordManager;
    /**
     * Filled by unlock() and emptied by closeUiProcess(). When the exit time is -1, being in this
     * list keeps a package from being locked.
     */
    private List<String> mScreenLockPkg;
    /**
     * Package the lock view was last shown for. When the top app differs from it, any shown view
     * is removed and per-app unlock state is reset.
     */
    private String mLastLockName;
    private PackageManager mPackageManager;
    private List<String> mLuncherPkgs;
    private Map<String, Long> mAllowShortExitPkg;//进入免输入密码时出进行记录 主要是解决：如果用户重复进入进出则需要输入密码问题
    /**
     * Grace period in ms, copied from the configured exit time when that is positive, otherwise 0.
     */
    private long mWaitTime;
    /**
     * Set when a locked app is found inside its grace window. While it stays true, check() never
     * shows the lock, until the top app differs from mLastLockName.
     */
    private boolean bInExitTime;
    /**
     * Package unlocked most recently. check() skips the locked-package scan while this package is
     * on top, so it is not re-locked on every poll.
     */
    private String mLastUnlockPkgName = "";
    /**
     * mAlarmLock serializes arming and cancelling of the alarm and poll. mLock guards mLockPkgs.
     */
    public static final Object mAlarmLock = new Object();
    public static final Object mLock = new Object();
    boolean bCreate = false;
    private int mCurrentType = 1;
    private static final String RECENT_APPS_ACTIVITY_NAME = "com.android.systemui.recents.SeparatedRecentsActivity";//最近打开项


    public static MonitorImpl mMonitorEng;

    /**
     * Lazily created process-wide instance; PrivacyService and SettingChangeListener both reach
     * the same state through it.
     */
    public static synchronized MonitorImpl getIns() {
        if (mMonitorEng == null) {
            mMonitorEng = new MonitorImpl();
        }
        return mMonitorEng;
    }

    public MonitorImpl() {
    }

    public boolean isCreated() {
        return bCreate;
    }

    @Override
    public void onCreate(Context context) {
        // SettingChangeListener ignores changes until this flag is set, because mContext and the
        // other fields are still null before onCreate.
        bCreate = true;
        this.mContext = context;
        initFlurry(context);
        Intent intent = new Intent(mContext, PrivacyService.class);
        // The alarm fires this intent, which starts PrivacyService again and so reaches
        // onStartCommand and onStart.
        mPendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = mContext.getPackageManager();
        mPasswordManager = com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager.getInstance(context);
        mLockWindowManager = com.ralsadex.applockpubliclibrary.library.module.unlock.control.LockWindowManager.getInstance(context);
        mLockHelper = mLockWindowManager.getLockHelper();
        mCurrentType = com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).getUnlockLevel();
        mScreenLockPkg = Collections.synchronizedList(new ArrayList<String>());
        initExitTime();
        initData();
        //启动polling
        setAlarm(mAlartInternalMillions);
        // Lets exit-time and on/off preference changes reach this instance through
        // onExitTimeChange, open and close.
        com.ralsadex.applockpubliclibrary.library.module.function.accessor.PrefsStore.getInstance(mContext).setListener(new com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.SettingChangeListener(this));

        // Seeds mLastLockName from the persisted last unlocked package. check() compares the top
        // app against it to decide whether to reset unlock state.
        mLastLockName = com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).getLastUnlockPackage();
    }

    private void initFlurry(Context context) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // The analytics key comes from the host app's "flurry_key" manifest meta-data.
            String flurryKey = appinfo.metaData.getString("flurry_key");
            FlurryEvents.init(context, flurryKey, true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onStart() {
        // With the lock switched off, the alarm and poll are cancelled instead of checking.
        // Polling then stays stopped until open() or a setting change re-arms it.
        if (!com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).isLockOpen()) {
            removeAlarm();
        } else {
            check();
        }
    }

    private void setAlarm(long last_time) {
        synchronized (mAlarmLock) {
            // Nothing happens if the same interval is already armed or onCreate has not run. For
            // example, open() while running at 300 ms is a no-op.
            if (last_time == this.last_time || mPendingIntent == null) {
                return;
            }
            removeAlarm();//先移除上一个
            this.last_time = last_time;
            PollScheduler.getInstance().startPolling(last_time);
            // The alarm first fires immediately, then repeats every last_time ms of elapsed time,
            // alongside the Handler poll started above.
            mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), last_time, mPendingIntent);
        }
    }

    private void removeAlarm() {
        synchronized (mAlarmLock) {
            if (mAlarmManager == null || mPendingIntent == null) {
                return;
            }
            // Resetting to 0 lets the next setAlarm call re-arm with any interval, including the
            // same 300 ms.
            last_time = 0L;
            PollScheduler.getInstance().stopPolling();
            mAlarmManager.cancel(mPendingIntent);
        }
    }

    private void initData() {
        com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao mAppLockDao = new com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao(mContext);
        mAppLockDao.getAllApps();
        List<String> mLockedPkgs = mAppLockDao.getLockedPackages();
        mLockPkgs.addAll(mLockedPkgs);
        // check() uses these packages only to clear the jump-to-settings flag when one of them
        // comes to the front.
        mLuncherPkgs = com.ralsadex.applockpubliclibrary.library.module.function.PackageFilter.getExcludedPackages(mPackageManager);
    }

    private void check() {
        String currentTopApp = "";
        // On API 21+, an exception leaves currentTopApp as "", which matches no locked package. On
        // older APIs, a missing task or top activity ends the check early.
        if (Build.VERSION.SDK_INT > 20) {
            try {
                currentTopApp = getProcessNew();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityManager.RunningTaskInfo forgroundActivity = getRunningTaskInfo();
            if (forgroundActivity == null) {
                return;
            }
            ComponentName forgroundActivitys = forgroundActivity.topActivity;
            if (forgroundActivitys == null) {
                return;
            }
            currentTopApp = forgroundActivitys.getPackageName();
            mCurrentClassName = forgroundActivitys.getClassName();
        }

        checkAndSendDailyEvent();

        // mCurrentClassName comes from either lookup branch. If the recents screen is on top while
        // a lock view shows, the fingerprint activity is told to close and the view is removed.
        if (RECENT_APPS_ACTIVITY_NAME.equals(mCurrentClassName) && mLockHelper.bShow()) {
            mContext.sendBroadcast(new Intent("close_finger_print_activity"));
            removeView();
        }
        // While the jump-to-settings flag is set, the system settings app is never locked.
        // Reaching an excluded package clears the flag, so later visits are locked again.
        if ("com.android.settings".equals(currentTopApp) && com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).isJumpToSettingFlag()) {
            return;
        } else if (mLuncherPkgs.contains(currentTopApp) && com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).isJumpToSettingFlag()) {
            com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).setJumpToSettingFlag(false);
        }
        // When the exit time is -1, a package unlocked since mScreenLockPkg was last cleared stays
        // open, because this branch does nothing.
        if (com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).getExitTime() == -1 && mScreenLockPkg != null && mScreenLockPkg.size() > 0 && mScreenLockPkg.contains(currentTopApp)) {

        } else {
            Log.e("dev",currentTopApp);
            // The host app itself is never locked.
            if (!currentTopApp.equals(mContext.getPackageName())) {
                // Leaving the package the lock was last shown for resets per-app state. For
                // example, moving from locked A to B removes A's view and clears bInExitTime, so B
                // can be locked.
                if (!mLastLockName.equals(currentTopApp)) {
                    if (mLockHelper.bShow()) {
                        mLockHelper.remove();
                    }
                    mLastUnlockPkgName = "";
                    bInExitTime = false;
                }

                if (!mLastUnlockPkgName.equals(currentTopApp)) {
                    synchronized (mLock) {
                        for (String lockPkg : mLockPkgs) {
                            if (lockPkg.equals(currentTopApp)) {
                                if (mAllowShortExitPkg != null && mAllowShortExitPkg.size() > 0) {
                                    if (mAllowShortExitPkg.containsKey(lockPkg)) {
                                        Long time = mAllowShortExitPkg.get(lockPkg);
                                        // Example: with mWaitTime 30000 and an unlock at elapsed
                                        // 100000, a check at 120000 sees 20000 < 30000. It sets
                                        // bInExitTime and returns without locking; at 140000 it
                                        // falls through instead.
                                        if (mWaitTime > (SystemClock.elapsedRealtime() - time)) {
                                            bInExitTime = true;
                                            return;
                                        }
                                    }
                                }
                                // Because bInExitTime is only cleared when the top app changes, a
                                // grace period that expires while the app stays on top does not
                                // lock it.
                                if (!bInExitTime) {
                                    showLockView(currentTopApp);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void checkAndSendDailyEvent() {
        // Sent from every check that gets past the top-app lookup. The second event reports the
        // locked-package count, and only once a password is set.
        FlurryEvents.logDailyEvent(mContext, EventName.DailyEvent.Device_Fingerprint);
        if (com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).isPasswordSet()) {
            HashMap<String, String> maps = new HashMap<>();
            int size = mLockPkgs.size();
            maps.put("number", String.valueOf(size));
            FlurryEvents.logDailyEvent(mContext, EventName.DailyEvent.App_Locked_Num.withParams(maps));
        }
    }

    private void showLockView(String pkgName) {
        // Shows the lock only if no view is up and a PIN or pattern exists. Recording the package
        // in mLastLockName lets check() detect when the user leaves it.
        if (!mLockHelper.bShow()) {
            if (mPasswordManager.isHavePinPwd() || mPasswordManager.bHavePatternPwd()) {
                mLastLockName = pkgName;
                Intent launchIntent = new Intent();
                launchIntent.putExtra("pkgname", pkgName);
                // The label is null when the package cannot be found.
                launchIntent.putExtra("appName", getProgramNameByPackageName(pkgName));
                mLockHelper.show(launchIntent, this, com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager.getInstance(mContext));
            }
        }
    }

    /**
     * Returns null if the package is not installed.
     */
    public String getProgramNameByPackageName(String packageName) {
        String name = null;
        try {
            name = mPackageManager.getApplicationLabel(mPackageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        ActivityManager.RunningTaskInfo forgroundActivity = null;//顶端Activity
        try {
            // Asks only for the top task. Any exception or an empty list yields null, which makes
            // check() return early.
            List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                forgroundActivity = runningTasks.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            forgroundActivity = null;
        }
        return forgroundActivity;
    }

    @TargetApi(23)
    private String getProcessNew() throws Exception {
        UsageStatsManager tStats = (UsageStatsManager) mContext
                .getSystemService(Context.USAGE_STATS_SERVICE);
        String topPackageName = "";
        long time = System.currentTimeMillis();
        UsageEvents.Event event = new UsageEvents.Event();
        // Scans events from the last 5 hours (18,000,000 ms), and the last MOVE_TO_FOREGROUND
        // wins. The result is the most recent foreground package, or "" if none falls in that
        // window.
        UsageEvents usageEvents = tStats.queryEvents(
                time - 1000 * 60 * 60 * 5, time);
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackageName = event.getPackageName();
                mCurrentClassName = event.getClassName();
            }
        }
        return topPackageName;
    }

    /**
     * Holds mLock so it cannot interleave with the scan in check(). No membership test is made, so
     * a package can be added twice; removeLock deletes one occurrence per call.
     */
    public void addLock(String mLockPkg) {
        if (!TextUtils.isEmpty(mLockPkg) && mLockPkgs != null) {
            synchronized (mLock) {
                mLockPkgs.add(mLockPkg);
            }
        }
    }

    public void removeLock(String mLockPkg) {
        if (!TextUtils.isEmpty(mLockPkg) && mLockPkgs != null) {
            synchronized (mLock) {
                mLockPkgs.remove(mLockPkg);
            }
        }
    }

    public void setExitTime(long mExitTime) {
    }

    /**
     * close() cancels both the alarm and the poll. open() re-arms both at 300 ms.
     */
    public void close() {
        removeAlarm();
    }

    public void open() {
        setAlarm(mAlartInternalMillions);
    }

    /**
     * Called after a successful unlock. It lists the package in mScreenLockPkg and stamps its
     * grace start when the wait time is positive. It then clears the helper cache, persists the
     * package and sets mLastUnlockPkgName so later checks skip it.
     */
    public void unlock(String name) {
        if (!TextUtils.isEmpty(name)) {
            mScreenLockPkg.add(name);
            if (mWaitTime > 0 && mAllowShortExitPkg != null) {
                mAllowShortExitPkg.put(name, SystemClock.elapsedRealtime());
            }
            mLockHelper.cleanCache();
            com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).setLastUnlockPackage(name);
            mLastUnlockPkgName = name;
        }
    }

    /**
     * The grace settings are re-read first. setAlarm then does nothing if the 300 ms alarm is
     * already armed.
     */
    public void onExitTimeChange() {
        initExitTime();
        setAlarm(mAlartInternalMillions);
    }

    /**
     * A positive exit time enables grace tracking with that many ms. Zero or -1 disables it,
     * resets both last-package names and clears the recorded unlock times.
     */
    private void initExitTime() {
        if (com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).getExitTime() > 0) {
            mWaitTime = com.ralsadex.applockpubliclibrary.library.config.AppConfig.getInstance(mContext).getExitTime();
            if (mAllowShortExitPkg == null) {
                mAllowShortExitPkg = new HashMap<>();
            }
        } else {
            mWaitTime = 0;
            mLastLockName = "";
            mLastUnlockPkgName = "";
            if (mAllowShortExitPkg != null) {
                mAllowShortExitPkg.clear();
            }
        }
    }
    /**
     * mScreenLockPkg is cleared only when the running-tasks lookup finds a top activity.
     */
    public void closeUiProcess() {
        ActivityManager.RunningTaskInfo forgroundActivity = getRunningTaskInfo();
        if (forgroundActivity == null) {
            return;
        }
        ComponentName forgroundActivitys = forgroundActivity.topActivity;
        if (forgroundActivitys == null) {
            return;
        }
        mScreenLockPkg.clear();
    }
    public void removeView() {
        mLockHelper.remove();
    }

    public void onScreenOpen() {
    }

    /**
     * Screen-off removes the lock view and resets both last-package names. The next check then
     * treats the top locked app as newly entered; exceptions here are swallowed.
     */
    public void onScreenClose() {
        try {
            if (mLockHelper != null) {
                mLockHelper.remove();
                mLastLockName = "";
                mLastUnlockPkgName = "";
            }
        } catch (Exception e) {
        }
    }
}
