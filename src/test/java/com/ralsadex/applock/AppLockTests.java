package com.ralsadex.applock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.applock.module.launch.view.GuideOverlay;
import com.ralsadex.applock.module.lock.applist.AppListManager;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.ClickUtils;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.function.accessor.PrefsStore;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.PollScheduler;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.LockWindowManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.ActivityLockHelper;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.WindowLockHelper;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.ScreenMonitor;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Shared set-up of the app lock tests: a clean process state, installed launcher apps, usage access,
 * and the user's gestures (a pattern, a PIN).
 */
public final class AppLockTests {

    private AppLockTests() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app lock keeps process-wide singletons built on the first context they saw; each test
     * gets a new application, so they are dropped here.
     */
    public static void reset() {
        // Classes whose static instance fields are reset; EventBus is included so subscribers from
        // an earlier test are gone.
        Class<?>[] singletons = {AppConfig.class, AppSettings.class, PrefsStore.class, AppListManager.class,
                MonitorImpl.class, LockManager.class, XWindowManagerImpl.class, WindowLockHelper.class,
                ActivityLockHelper.class, LockWindowManager.class, ScreenMonitor.class, PollScheduler.class,
                GuideOverlay.class, EventBus.class, ClickUtils.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // Only non-final static fields holding the class's own type, or named
                // lastClickTime; final ones cannot be set and other statics are left as they are.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                        && (field.getType() == type || field.getName().equals("lastClickTime"))) {
                    try {
                        field.setAccessible(true);
                        // lastClickTime is a long and gets 0, since a primitive field cannot be
                        // set to null.
                        field.set(null, field.getType() == long.class ? (Object) 0L : null);
                    } catch (IllegalAccessException e) {
                        // Fails the test at once instead of running on state left by the previous
                        // test.
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // The activity list is static as well and outlives the application.
        AppLockHelper.activities.clear();
    }

    /**
     * Installs a launcher app.
     */
    public static void installApp(String packageName, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        // The label is put in each field a label may be read from.
        info.name = label;
        info.nonLocalizedLabel = label;
        info.publicSourceDir = "/data/app/" + packageName + ".apk";
        info.sourceDir = info.publicSourceDir;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);

        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = label;
        // Registering for the launcher intent makes the app show up among launchable apps.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    public static void grantUsageAccess() {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // Makes a query for this app's own usage stats find an entry running from timestamp 1 to
        // now.
        UsageStats stats = org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(app().getPackageName())
                .setFirstTimeStamp(1).setLastTimeStamp(System.currentTimeMillis()).build();
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
    }

    /**
     * Starts 600000 ms (ten minutes) back and moves 1 s per event, so events stay in order and in
     * the past: the third call stamps now − 597000 ms. reset() does not touch it.
     */
    private static long eventTime = System.currentTimeMillis() - 600000;

    /**
     * The system reports packageName as the app in front (after the apps reported before).
     */
    public static void bringToFront(String packageName) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents.Event event = ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(packageName + ".Main")
                .setTimeStamp(eventTime += 1000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND)
                .build();
        shadowOf(usm).addEvent(event);
    }

    public static void idle(long millis) {
        // idleFor advances the looper's clock, so posts delayed up to that time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds (work done on other
     * threads posts back to it).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A 10 s wall-clock bound; each pass sleeps so other threads can post back, then runs 10
        // ms of the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle(10);
        }
    }

    /**
     * Draws a pattern through the given cells (row * 3 + column).
     */
    public static void drawPattern(LockPatternView view, int... cells) {
        // The padded area is split into a 3 × 3 grid; with 300 px and no padding each cell is 100
        // px, and cell 5 (row 1, column 2) is touched at (250, 150).
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // Every event shares one down time, as one gesture must.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3 + 0.5f) * cellWidth;
            float y = view.getPaddingTop() + (cells[i] / 3 + 0.5f) * cellHeight;
            // The first point touches down, the rest move, and UP follows 5 ms after the last move
            // at the same point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Taps the number keys (found by the digit they show, so a shuffled keyboard works too).
     */
    public static void typePin(View root, String pin) {
        for (char digit : pin.toCharArray()) {
            int[] keys = {ViewIds.button0, ViewIds.button1, ViewIds.button2, ViewIds.button3, ViewIds.button4,
                    ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9};
            boolean found = false;
            for (int id : keys) {
                android.widget.TextView key = (android.widget.TextView) root.findViewById(id);
                // Only the first key showing the digit is clicked; a digit no key shows fails with
                // its value.
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    found = true;
                    break;
                }
            }
            assertTrue("no key " + digit, found);
        }
    }
}
