package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.adapter.ProcessViewHolder;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.helper.LauncherHelper;
import com.ralrobex.spaceplus.boost.helper.PhoneMemoryInfoManager;
import com.ralrobex.spaceplus.boost.helper.ProcessCleanManager;
import com.ralrobex.spaceplus.boost.helper.ProcessKiller;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.boost.helper.ShortcutHelper;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralrobex.spaceplus.base.db.app.AppDatabaseHelper;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the boost tests: apps that run (a service, memory), the accessibility service
 * turned on, a clean process state, and waiting for the work of the scan and clean threads.
 */
public final class BoostTests {

    /**
     * Holds only static helpers.
     */
    private BoostTests() {
    }

    /**
     * The memory of running processes (Robolectric reports none) and every app the OS is asked to
     * stop.
     */
    @Implements(ActivityManager.class)
    public static class ShadowBoostActivityManager extends ShadowActivityManager {
        /**
         * pid to PSS in kB, filled by runningApp. A pid missing from the map reports 0.
         */
        static final Map<Integer, Integer> pssKb = new HashMap<Integer, Integer>();
        /**
         * Guarded by itself: clean threads add to it while the test thread reads it through
         * stoppedApps.
         */
        static final List<String> stopped = new ArrayList<String>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = pssKb.get(pids[i]);
                // Only otherPss is set, so the total PSS of the entry equals the kB given.
                infos[i].otherPss = kb == null ? 0 : kb;
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            synchronized (stopped) {
                stopped.add(packageName);
            }
            // Robolectric's own handling still runs.
            super.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Its size gives the next pid and uid, so each running app gets distinct ones.
     */
    private static final List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The boost code keeps process-wide singletons built on the first context they saw; each test
     * gets a new application, so they are dropped here.
     */
    public static void reset() throws Exception {
        // Animation frames come with the main looper's clock instead of moving it on by themselves
        // (the rocket animates for ever).
        ShadowChoreographer.setPaused(true);
        Class<?>[] singletons = {BoostPrefs.class, ScanOptimizeManager.class, MonitorAccessibilityService.class,
                BoostEngineDataManager.class, ProtectRules.class, ShortcutHelper.class, LauncherHelper.class,
                PhoneMemoryInfoManager.class, OverlayController.class, AppDatabaseHelper.class, ImageLoader.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields of the class's own type, the instance holders, are
                // cleared. Final fields cannot be set this way, and other statics are kept.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Caches outside the instance fields that would keep the previous application's values.
        setStatic(ProcessKiller.class, "activityManagerCache", null);
        setStatic(CpuTempUtil.class, "prefs", null);
        // -1 rather than null.
        setStatic(ProcessMemory.class, "cachedTotalMemory", -1L);
        CleanProtect.clear();
        // Ends the cleaner the previous test left running.
        stopCleaner();
        ShadowBoostActivityManager.pssKb.clear();
        ShadowBoostActivityManager.stopped.clear();
        services.clear();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Fixed device memory: 2 GB in total, 1 GB free.
        memory.totalMem = 2048L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf(activityManager()).setMemoryInfo(memory);
    }

    /**
     * Ends ProcessCleanManager's thread, which stops the apps of a boost again for a minute (from
     * a thread of its own, so it would run on into the next tests).
     */
    public static void stopCleaner() throws Exception {
        Object cleaner = ProcessCleanManager.getInstance();
        Field lock = ProcessCleanManager.class.getDeclaredField("lock");
        lock.setAccessible(true);
        Object monitor = lock.get(cleaner);
        // Done under the cleaner's own lock so its thread sees the emptied list and reset time.
        // notifyAll wakes it from a wait to find nothing pending.
        synchronized (monitor) {
            Field pending = ProcessCleanManager.class.getDeclaredField("pendingProcesses");
            pending.setAccessible(true);
            ((List<?>) pending.get(cleaner)).clear();
            Field last = ProcessCleanManager.class.getDeclaredField("lastCleanTime");
            last.setAccessible(true);
            // Puts the last boost far in the past, outside its one-minute window.
            last.set(cleaner, 0L);
            monitor.notifyAll();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void installApp(String packageName, String label, boolean system) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        // Equals the uid runningApp gives the service, because services has not grown yet.
        info.uid = 10100 + services.size();
        // FLAG_SYSTEM marks an app the boost list leaves out.
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        // Gives the detail dialog's icon load a drawable to find.
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    /**
     * An installed app whose process (a service in it) runs and holds megabytes of memory.
     */
    public static void runningApp(String packageName, String label, int megabytes, boolean system) {
        installApp(packageName, label, system);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // e.g. the first app gets pid 2000 and uid 10100, the second 2001 and 10101. The pid is
        // the key into pssKb.
        service.pid = 2000 + services.size();
        service.uid = 10100 + services.size();
        service.process = packageName;
        service.service = new ComponentName(packageName, packageName + ".Worker");
        service.lastActivityTime = SystemClock.uptimeMillis();
        services.add(service);
        // Megabytes to kB: 40 becomes 40960.
        ShadowBoostActivityManager.pssKb.put(service.pid, megabytes * 1024);
        // The whole list is set again on each call, so every app added so far stays running.
        shadowOf(activityManager()).setServices(new ArrayList<ActivityManager.RunningServiceInfo>(services));
    }

    public static List<String> stoppedApps() {
        synchronized (ShadowBoostActivityManager.stopped) {
            // Copied under the lock so callers can iterate while clean threads keep adding.
            return new ArrayList<String>(ShadowBoostActivityManager.stopped);
        }
    }

    public static void enableAccessibilityService() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Entry given as package/class of the service.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/" + MonitorAccessibilityService.class.getName());
    }

    /**
     * The label of each process row the boost list shows.
     */
    public static List<String> rowLabels(RecyclerView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Only laid-out children are seen, and rows of other holder types are skipped.
            if (holder instanceof ProcessViewHolder) {
                labels.add(((ProcessViewHolder) holder).nameView.getText().toString());
            }
        }
        return labels;
    }

    public static ProcessViewHolder row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ProcessViewHolder
                    && label.contentEquals(((ProcessViewHolder) holder).nameView.getText())) {
                return (ProcessViewHolder) holder;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Whether a visible text in view contains part.
     */
    public static boolean showsText(View view, String part) {
        // An invisible view hides its children too, so the search does not go below it.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper for millis, a frame (16 ms) at a time: one idleFor moves the clock in one
     * jump, so an animation would get only its first frame.
     */
    public static void idle(long millis) {
        // e.g. 1000 ms runs 62 steps of 16 ms and a last one of 8 ms.
        for (long done = 0; done < millis; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
        }
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds (the scan and clean
     * threads post back to it).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 20 s, since background threads run in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the scan and clean threads real time. idle then runs what they
            // posted and moves the looper clock on.
            Thread.sleep(10);
            idle(10);
        }
    }
}
