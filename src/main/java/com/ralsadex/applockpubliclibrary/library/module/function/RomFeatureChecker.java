package com.ralsadex.applockpubliclibrary.library.module.function;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Features of the phone's system build. MIUI does not let apps add overlay windows directly, so
 * the unlock window goes through a Toast there.
 */
public class RomFeatureChecker {

    /**
     * null means not checked yet. The answer is kept for the life of the process.
     */
    private static Boolean miui;

    public static synchronized boolean isMiui() {
        if (miui == null) {
            // Any non-empty version name counts as MIUI. A failed lookup gives null, which counts
            // as not MIUI.
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }
        return miui;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // along the way returns null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
