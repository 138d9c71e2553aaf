/*
 * Shows the lock screen as an Activity. Each show reads the unlock level from AppConfig, picks the
 * PIN or pattern window class from LockManager, and starts that class with the caller's intent.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

public class ActivityLockHelper implements LockHelper {

    private Context context;
    private static ActivityLockHelper instance;

    private Class<?> activityClass = null;
    private int lockType = 1;

    private ActivityLockHelper(Context context) {
        this.context = context;
    }

    public static synchronized ActivityLockHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityLockHelper(context);
        }
        return instance;
    }

    /**
     * A lockType of 1 selects the PIN window; any other value selects the pattern window.
     */
    private void resolveActivityClass() {
        if (lockType == 1) {
            activityClass = LockManager.getInstance().getLockPinWindow();
        } else {
            activityClass = LockManager.getInstance().getLockPatternWindow();
        }

    }

    @Override
    public void show(Intent intent, Object securitySwitch, Object lock) {
        lockType = AppConfig.getInstance(context).getUnlockLevel();
        resolveActivityClass();
        intent.setClass(context, activityClass);
        // NEW_TASK is needed to start an Activity from a non-Activity context, such as a service
        // or the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean bShow() {
        return false;
    }

    @Override
    public void remove() {

    }

    @Override
    public void cleanCache() {

    }

}
