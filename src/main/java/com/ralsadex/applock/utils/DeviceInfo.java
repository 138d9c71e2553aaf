package com.ralsadex.applock.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device details sent with a password recovery request.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidSdk() {
        // Sent as a decimal string, for example "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAndroidId(Context context) {
        // Read fresh on every call, with no caching.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLanguage(Context context) {
        // The lowercase language code of the current configuration locale, without the country.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
