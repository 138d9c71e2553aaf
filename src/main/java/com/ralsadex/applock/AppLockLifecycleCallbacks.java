/*
 * Implements Application.ActivityLifecycleCallbacks to decide when an app activity is covered by a
 * PIN or pattern unlock screen. The first activity created initializes LockManager with both
 * unlock window classes and fills the lockable-class list. Each start and stop adjusts a
 * visible-activity count kept in AppSettings. A start at count 0 means the app is coming to the
 * foreground, so if a password exists and the activity is lockable, an unlock activity is
 * launched. On start, the last paused activity's name is also checked against the current one to
 * trigger an unlock.
 */
package com.ralsadex.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.applock.module.launch.activity.AppListActivity;
import com.ralsadex.applock.module.launch.activity.RecommendGuideActivity;
import com.ralsadex.applock.module.lock.locker.activity.PatternUnlockActivity;
import com.ralsadex.applock.module.lock.locker.activity.PinUnlockActivity;
import com.ralsadex.applock.module.lock.locker.window.PatternUnlockWindow;
import com.ralsadex.applock.module.lock.locker.window.PinUnlockWindow;
import com.ralsadex.applock.module.setting.activity.PasswordSettingActivity;
import com.ralsadex.applock.module.setting.activity.ResetPatternLockActivity;
import com.ralsadex.applock.module.setting.activity.ResetPinLockActivity;
import com.ralsadex.applock.module.setting.activity.SettingsActivity;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.settings.PrefsBase;
import com.ralsadex.applock.utils.Logger;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Empty until the first onActivityCreated replaces it with a fixed-size list backed by
     * lockableActivities. Until then contains() finds nothing, so no zero-count lock can happen.
     */
    public static List<Class> lockedActivityClasses = new ArrayList<>();
    private static Class[] lockableActivities = {
            AppListActivity.class,
            RecommendGuideActivity.class,
            PasswordSettingActivity.class,
            ResetPatternLockActivity.class,
            ResetPinLockActivity.class,
            SettingsActivity.class
    };
    /**
     * Set in onActivityPaused. The outgoing activity pauses before the incoming one starts, so
     * this holds the previous activity's class name when onActivityStarted runs.
     */
    private String lastPausedActivity;
    /**
     * Instance field, so initialization runs once per callbacks object, on whichever activity is
     * created first.
     */
    private boolean initialized = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!initialized) {
            LockManager.getInstance().init(activity.getApplicationContext(), PatternUnlockWindow.class, PinUnlockWindow.class);
            lockedActivityClasses = Arrays.asList(lockableActivities);
            initialized = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Context applicationHolder = activity.getApplicationContext();


        // When PrefsBase.containsFlag matches the previous activity's name against this one, an
        // unlock activity is launched. Here PIN is checked before pattern, the reverse of the
        // zero-count branch below.
        if (PrefsBase.containsFlag(lastPausedActivity, activity.getClass().getName())) {
            if (AppSettings.getInstance2(applicationHolder).isUnlockLevelOne()) {
                activity.startActivity(new Intent(activity, PinUnlockActivity.class));
            } else if (AppSettings.getInstance2(applicationHolder).isUnlockLevelTwo()) {
                activity.startActivity(new Intent(activity, PatternUnlockActivity.class));
            }
        }

        // If more stops than starts were recorded, the stored count is negative. Resetting it to 0
        // keeps the foreground test below working.
        if (AppSettings.getInstance2(applicationHolder).getVisibleActivityCount() < 0) {
            AppSettings.getInstance2(applicationHolder).setVisibleActivityCount(0);
        }

        // Example: launching the app starts A at count 0, so the lock may show, and the count
        // becomes 1. Opening B starts B (1→2) before A stops (2→1), so no lock appears. Pressing
        // Home stops B (→0), and returning starts B at 0 again.
        if (AppSettings.getInstance2(applicationHolder).getVisibleActivityCount() == 0) {
            if (PasswordManager.getInstance(applicationHolder).havePwd()
                    && lockedActivityClasses.contains(activity.getClass())) {
                // 上锁
                if (AppSettings.getInstance2(applicationHolder).isUnlockLevelTwo()) {
                    Logger.log("Tag", "onActivityStarted  activity visible count 0");
                    Intent intent = new Intent(activity, PatternUnlockActivity.class);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);
                } else if (AppSettings.getInstance2(applicationHolder).isUnlockLevelOne()) {
                    Intent intent = new Intent(activity, PinUnlockActivity.class);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);
                }
            }
        }

        // Incremented after the check, so the zero test sees the count from before this activity
        // became visible.
        AppSettings.getInstance2(applicationHolder).setVisibleActivityCount(
                AppSettings.getInstance2(applicationHolder).getVisibleActivityCount() + 1);

        FlurryEvents.flush();

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastPausedActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Paired with the increment in onActivityStarted. No lower bound is applied here, which is
        // why onActivityStarted clamps negative values.
        AppSettings.getInstance2(activity.getApplicationContext()).setVisibleActivityCount(
                AppSettings.getInstance2(activity.getApplicationContext()).getVisibleActivityCount() - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }



}
