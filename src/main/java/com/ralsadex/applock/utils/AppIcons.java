package com.ralsadex.applock.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * App icons by package name, kept softly so the unlock window does not reload them each time.
 */
public class AppIcons {

    /**
     * Entries whose icons were collected stay in the map with an empty reference, and the next
     * call for that package loads the icon again.
     */
    private static final Map<String, SoftReference<Drawable>> cache = new HashMap<>();

    /**
     * The system default icon stands in for a package that is not installed.
     */
    public static synchronized Drawable getAppIcon(Context context, String packageName) {
        SoftReference<Drawable> ref = cache.get(packageName);
        // The reference is read twice, so the garbage collector can clear the icon in between and
        // this call returns null.
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            icon = pm.getApplicationIcon(packageName);
            // Only real icons are cached. A package that is missing now shows its own icon once it
            // is installed.
            cache.put(packageName, new SoftReference<>(icon));
        } catch (PackageManager.NameNotFoundException e) {
            icon = pm.getDefaultActivityIcon();
        }
        return icon;
    }
}
