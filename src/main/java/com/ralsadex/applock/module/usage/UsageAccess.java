/*
 * Static checks of whether fingerprint unlock can and should be used, plus a one-shot watcher on
 * the usage-stats app operation. The checks build on each other: hardware and enrolled fingers
 * through FingerprintManager, a secure keyguard, and finally the stored fingerprint setting in
 * AppSettings; all of them are false before Android M. watchUsageAccess reacts to the first change
 * of the usage-stats mode for this package and, if it is now allowed, brings the given activity
 * back.
 */
package com.ralsadex.applock.module.usage;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.ralsadex.applock.settings.AppSettings;

public class UsageAccess {

    /**
     * These checks gate the fingerprint unlock (their callers read them so): this one is true when
     * fingerprint unlock is in use, i.e. possible now and switched on in the settings.
     */
    public static boolean isUsageStatsGranted(Context context) {
        return isNotificationEnabled(context) && AppSettings.getInstance2(context).isFingerPrint();
    }

    // the device has a fingerprint sensor
    public static boolean isDrawOverlayGranted(Context context) {
        FingerprintManager manager = getFingerprintManager(context);
        // False when the manager is null, as it is before Android M.
        return manager != null && manager.isHardwareDetected();
    }

    // fingerprint unlock is possible now: sensor, secured lock screen and an enrolled finger
    public static boolean isNotificationEnabled(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // All three must hold; e.g. a sensor and an enrolled finger with no secure lock screen
        // gives false.
        return isDrawOverlayGranted(context) && keyguard.isKeyguardSecure() && isLocationEnabled(context);
    }

    // at least one finger is enrolled
    public static boolean isLocationEnabled(Context context) {
        FingerprintManager manager = getFingerprintManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static FingerprintManager getFingerprintManager(Context context) {
        // FingerprintManager exists from API 23; returning null on earlier releases makes every
        // fingerprint check false instead of failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    // reopens activityClass once usage access has been granted
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void watchUsageAccess(final Context context,
                                        final Class activityClass) {
        final AppOpsManager systemService = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Watches changes to the usage-stats operation for this package only.
            systemService.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    context.getPackageName(), new AppOpsManager.OnOpChangedListener() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The callback does not carry the new mode, so it is read again
                                // for this process's uid.
                                int mode = systemService.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                        android.os.Process.myUid(), context.getPackageName());
                                if (mode == AppOpsManager.MODE_ALLOWED) {
                                    // Clears the flag that ManageSpaceActivity.onResume sets, then
                                    // reopens the activity; CLEAR_TOP brings back an existing
                                    // instance by closing the activities above it.
                                    AppSettings.getInstance2(context).setJumpToSettingFlag(false);
                                    Intent intent = new Intent(context, activityClass);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                                // Runs whether or not access was granted, so the watch ends after
                                // the first change even when that change is not an allow.
                                systemService.stopWatchingMode(this);
                            }
                        }
                    });
        }
    }
}
