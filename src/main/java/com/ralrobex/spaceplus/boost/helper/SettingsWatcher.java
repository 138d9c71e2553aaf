/*
 * Checks the foreground app every 700 ms while the system Settings app or the package installer is
 * on top. When Settings is on top and the target package passes the configured checks, it
 * relaunches targetClass with the clear-top and new-task flags and stops. It also stops when any
 * other app comes to the front, or when the installer is on top unless ignoreInstaller is set. The
 * callback, if one was given, runs once after the loop ends, whichever exit was taken.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.spaceplus.appmgr.tips.TopAppDetector;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class SettingsWatcher extends Thread {
    Context context;
    Class<?> targetClass;
    boolean ignoreInstaller;
    String targetPackage = null;
    boolean checkPermission;
    boolean reverseState;
    boolean checkState = true;
    boolean checkBlocked = false;
    private WatchCallback callback = null;

    SettingsWatcher(Context context, String targetPackage, boolean ignoreInstaller,
                    boolean reverseState, boolean checkPermission,
                    boolean checkBlocked, boolean checkState, Class<?> targetClass, WatchCallback callback) {
        this.targetPackage = targetPackage;
        this.context = context;
        this.ignoreInstaller = ignoreInstaller;
        this.reverseState = reverseState;
        this.checkPermission = checkPermission;
        this.checkBlocked = checkBlocked;
        this.checkState = checkState;
        this.targetClass = targetClass;
        this.callback = callback;
    }

    private boolean matchesState() {
        boolean stateOk = false;
        int state = FileDeleteUtil.getAppEnabledState(context, targetPackage);
        if (reverseState) {
            // reverseState inverts the test, so any enabled state other than 1 passes.
            stateOk = (state != 1);
        } else {
            stateOk = (state == 1);
        }

        return stateOk;
    }

    @Override
    public void run() {
        TopAppDetector detector = new TopAppDetector();
        while (true) {
            try {
                // An interrupt is only logged and polling continues, so interrupting this thread
                // does not stop it.
                sleep(700);
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }

            String top = detector.getForegroundPackage(BaseApplication.getContext().getApplicationContext());
            // While Settings stays on top and the checks fail, the loop keeps polling.
            if ("com.android.settings".equals(top)) {
                if (shouldExit()) {
                    Intent intent = new Intent();
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, targetClass);
                    context.startActivity(intent);
                    break;
                }
            } else if ("com.android.packageinstaller".equals(top)) {
                if (!(ignoreInstaller)) {
                    break;
                }
            } else {
                break;
            }
        }

        if (callback != null) {
            callback.onFinished();
        }
        Log.e("bbc", "exit");
    }

    private boolean shouldExit() {
        boolean stateOk = true;
        // With checkState false, the enabled state is not read at all and the state check passes.
        if (checkState) {
            stateOk = matchesState();
        }
        // This check only applies when checkBlocked is set; then checkPermission must also be set
        // and the permission granted. For example, checkBlocked true with checkPermission false
        // always fails.
        boolean permissionOk = !checkBlocked || (checkPermission && PackageUtils.getPermissionState(BaseApplication.getContext(), targetPackage) == PackageUtils.STATE_GRANTED);
        return stateOk && permissionOk;
    }
}
