/*
 * Device checks used around storage and app settings. They decide whether the device is a listed
 * model treated as move-to-SD and whether internal storage counts as usable, and they open an
 * app's system details page. The storage test combines emulated external storage, a Samsung model
 * exclusion and the result of a junk scan. The listed-model test applies only when that storage
 * test says internal storage is not usable.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;

import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.FileDeleteUtil;

import java.util.List;

public class DeviceUtils {

    /**
     * Exact model names compared ignoring case; partial matches do not count.
     */
    private static final String[] MOVE_TO_SD_MODELS = new String[]{"8030Y", "EOS 4G", "Alto-4", "7045Y", "4035X"};

    public static boolean isMoveToSdModel() {
        boolean isListed = false;
        // A model is listed only when internal storage does not count as usable and the model
        // matches one of the listed names, ignoring case.
        if (!isInternalStorageUsable()) {
            // The model comes from the DeviceUtils in the util package, not from this class's
            // getDeviceModel.
            String model = com.ralrobex.spaceplus.util.DeviceUtils.getModel();
            if (model != null && !model.isEmpty()) {
                int n = MOVE_TO_SD_MODELS.length;
                for (int i = 0; i < n; ++i) {
                    if (model.equalsIgnoreCase(MOVE_TO_SD_MODELS[i])) {
                        isListed = true;
                        break;
                    }
                }
            }
        }
        return isListed;
    }

    /**
     * Reads ro.product.model through SystemProperties. It gives "unknown" when the property is
     * unset and "" when the call throws.
     */
    public static String getDeviceModel() {
        String val = "";
        try {
            val = SystemProperties.get("ro.product.model", "unknown");
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * False below API 11 or without emulated external storage. Otherwise non-Samsung devices and
     * Samsung models outside the GT-I95, SM-N9 and SM-G9 families return true at once. Those
     * families run a junk scan and return false when it reports a size above zero.
     */
    @TargetApi(11)
    public static boolean isInternalStorageUsable() {
        boolean isInternal = false;
        if (Build.VERSION.SDK_INT >= 11 && Environment.isExternalStorageEmulated()) {
            boolean isSamsung = DeviceUtils.isNotRestrictedSamsung();
            if (!isSamsung) {
                // A null scan result or a total of 0 counts as usable.
                StorageInfo sum = FileDeleteUtil.getDefaultJunkItems();
                if (sum != null && sum.allSize > 0) {
                    isInternal = false;
                } else {
                    isInternal = true;
                }
            } else {
                isInternal = true;
            }
        }
        return isInternal;
    }

    /**
     * Returns false only for Samsung devices whose model contains GT-I95, SM-N9 or SM-G9. For
     * example, a samsung SM-G950F gives false, while every non-Samsung device gives true. The
     * model property may be read up to three times.
     */
    private static boolean isNotRestrictedSamsung() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("samsung")
                || (!DeviceUtils.getDeviceModel().contains("GT-I95")
                && !DeviceUtils.getDeviceModel().contains("SM-N9")
                && !DeviceUtils.getDeviceModel().contains("SM-G9")))
            return true;
        else return false;
    }

    /**
     * Returns false on a null argument, when no activity resolves the intent, or when starting it
     * fails. The NEW_TASK flag lets a non-Activity context launch the screen.
     */
    public static boolean openAppDetailsSettings(Context context, String appPkgName) {
        if (context == null) {
            return false;
        }

        if (appPkgName == null) {
            return false;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and later use the public APPLICATION_DETAILS_SETTINGS action with a package: URI.
        // Older releases address the Settings component directly, with a different extra key on
        // API 8.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", appPkgName, null));
        } else {
            final String appPkgName2 = (sdkVersion == Build.VERSION_CODES.FROYO ?
                    "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName2, appPkgName);
        }

        // Start the intent to launch the app details screen. If the app details
        // screen is not available, return false.
        PackageManager pm = context.getPackageManager();

        // Make sure an activity can handle the Intent before we fire it off.
        List<ResolveInfo> appInfoActivities =
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (appInfoActivities == null || appInfoActivities.size() == 0) {
            return false;
        }

        if (ActivityUtil.startActivitySafely(context, intent)) {
            return true;
        }

        return false;
    }


}
