package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralsadex.framework.log.NLog;

/**
 * Starts activities and services without letting a missing component or a stale context crash
 * the caller; failures are logged and reported as false.
 */
public class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";

    /**
     * Extra naming the page that opened the started screen.
     */
    public static final String EXTRA_FROM = "from";

    /**
     * A context that is not an Activity starts the screen in a new task.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // Android refuses to start an activity from a service or application context without
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            // The caller's intent is changed in place, so the flag stays on it after this call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean started = ActivityUtil.startActivitySafely(context, intent);
        if (!started) {
            NLog.e(TAG, "start %s failed", intent);
        }
        return started;
    }

    /**
     * A null context or target returns false without logging anything.
     */
    public static boolean startActivity(Context context, Class<?> target) {
        if (context == null || target == null) {
            return false;
        }
        return startActivity(context, new Intent(context, target));
    }

    /**
     * Puts the opening page id into the "from" extra.
     */
    public static boolean startActivity(Context context, Class<?> target, String from) {
        if (context == null || target == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        // A null from is still put, as a null extra.
        intent.putExtra(EXTRA_FROM, from);
        return startActivity(context, intent);
    }

    public static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return false;
        }
        // A failure such as no matching activity is caught and reported as false rather than
        // thrown.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            NLog.e(TAG, "start %s for result failed: %s", intent, e);
            return false;
        }
    }

    /**
     * Also false when no matching service is found, since startService then returns null.
     */
    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            NLog.e(TAG, "start service %s failed: %s", intent, e);
            return false;
        }
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection) {
        try {
            // BIND_AUTO_CREATE creates the service if it is not running; unbinding the connection
            // stays with the caller.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            NLog.e(TAG, "bind service %s failed: %s", intent, e);
            return false;
        }
    }

    /**
     * Commits allowing state loss, so a call after onSaveInstanceState does not throw.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Same state-loss rule as addFragment; replace also removes every fragment already in the
     * container.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
