/*
 * Keeps a saved count of at least zero under "mainPoint" in the "MainActivity" preferences.
 * Through NotificationCenter it publishes "pointEvent" as true after every increment, and as false
 * when a decrement leaves the count at zero.
 */
package com.ralrobex.spaceplus.main.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.framework.notification.NotificationCenter;

public class MainPointHelper {

    public static void incrementMainPoint(Context context)
    {
        int result = 1 + getInt(context, "mainPoint", 0);
        // If the stored value is Integer.MAX_VALUE, adding 1 wraps to a negative number, and the
        // count is clamped back to 1.
        if (result < 1) {
            result = 1;
        }
        putInt(context, "mainPoint", result);
        NotificationCenter.defaultCenter().publish("pointEvent", true);
    }

    public static void decrementMainPoint(Context context)
    {
        int result = getInt(context, "mainPoint", 0) - 1;
        // A stored 0 gives -1 here, which is clamped to 0, so decrementing an empty count still
        // publishes false.
        if (result <= 0)
        {
            result = 0;
            NotificationCenter.defaultCenter().publish("pointEvent", false);
        }
        putInt(context, "mainPoint", result);
    }

    public static boolean hasMainPoint(Context context)
    {
        return getInt(context, "mainPoint", 0) > 0;
    }

    private static int getInt(Context context, String key, int defValue)
    {
        return context.getSharedPreferences("MainActivity", 0).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("MainActivity", 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
