package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Device facts: model and system, storage space, screen width and a stable id.
 */
public class DeviceUtils {
    /**
     * Screens narrower than this leave out optional words in list rows and dialogs.
     */
    private static final int NARROW_SCREEN_DP = 360;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * ANDROID_ID, which stays the same for this app on this device; "" when unavailable.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // some devices refuse the query
        }
        // A null from the provider and a refused query both become "".
        return id != null ? id : "";
    }

    /**
     * Whether external storage is mounted, so app sizes on it can be read; a full rescan of the
     * installed apps is only worth it then.
     */
    public static boolean isReady() {
        // Storage mounted read-only does not count as ready.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes free on the internal data partition.
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts blocks the app may use, not all free blocks. Example: 1000 blocks of 4096 bytes
        // give 4096000; the long product cannot overflow an int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Size in bytes of the partition holding the path.
     */
    public static long getTotalSize(String path) {
        StatFs stat = new StatFs(path);
        // The whole partition, used or free, as a long product like getAvailableSize.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static boolean isNarrowScreen() {
        Configuration config = SpaceApplication.getContext().getResources().getConfiguration();
        // A screenWidthDp of 0 means the width is undefined, so that case counts as wide.
        return config.screenWidthDp > 0 && config.screenWidthDp < NARROW_SCREEN_DP;
    }

    /**
     * On narrow screens sizes are shown without their label.
     */
    public static boolean isPlainSize() {
        return isNarrowScreen();
    }

    /**
     * The rate dialog names the app only where there is room for it.
     */
    public static boolean isAppNameShown() {
        return !isNarrowScreen();
    }
}
