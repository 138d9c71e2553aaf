package com.ralsadex.security.virusengine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import avengine.sdk.AVEngine;

/**
 * The app, engine and device facts that go with a report, as strings.
 */
public class DeviceInfoReader {

    /**
     * Each failing read is logged and skipped, so the map may lack keys or hold null values.
     */
    public static Map<String, String> readInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        // A failure here only leaves out versionCode and versionName; the rest is still read.
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionCode", String.valueOf(pkg.versionCode));
            info.put("versionName", pkg.versionName);
        } catch (Exception e) {
            Log2.error(e, "read package info");
        }
        info.put("avengineName", AVEngine.NAME);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("androidSdk", String.valueOf(Build.VERSION.SDK_INT));
        try {
            // Needs READ_PHONE_STATE; without it the IMEI stays out.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.put("imei", tm == null ? null : tm.getDeviceId());
        } catch (Exception e) {
            Log2.error(e, "read imei");
        }
        // May be null; HashMap accepts null values.
        info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("language", Locale.getDefault().getLanguage());
        info.put("country", Locale.getDefault().getCountry());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // The ConnectivityManager type of the active network, or -1 when there is none.
        info.put("network", String.valueOf(network == null ? -1 : network.getType()));
        return info;
    }
}
