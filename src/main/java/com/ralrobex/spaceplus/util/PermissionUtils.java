package com.ralrobex.spaceplus.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Runtime permission state of this app, and whether the user has refused the storage permission
 * before.
 */
public class PermissionUtils {
    private PermissionUtils() {
    }

    private static boolean isGranted(String permission) {
        // Below API 23 install-time permissions are always held.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return SpaceApplication.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences getPrefs() {
        // The refusal flag is read from this file, so renaming it loses every stored refusal.
        return SpaceApplication.getContext().getSharedPreferences("space_permission_sp_name", Context.MODE_PRIVATE);
    }

    /**
     * The storage permission that scanning and cleaning need.
     */
    public static boolean isPermissionGranted() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Whether the user has refused the storage permission before.
     */
    public static boolean isPermissionDenied() {
        // Stays true until setPermissionRefused(false); granting the permission later does not
        // clear it.
        return getPrefs().getBoolean("storage_permission_refused", false);
    }

    public static void setPermissionRefused(boolean refused) {
        PrefsHelper.applyOrCommit(getPrefs().edit().putBoolean("storage_permission_refused", refused));
    }

    /**
     * After a refusal the system prompt may no longer appear, so only the app's settings page can
     * grant the permission.
     */
    public static boolean shouldGoToSettings() {
        // Once the permission is granted this is false, whatever the stored flag says.
        return isPermissionDenied() && !isPermissionGranted();
    }
}
