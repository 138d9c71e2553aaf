package com.ralrobex.spaceplus.util.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * Sends named in-app events to the AppsFlyer tracker.
 */
public class AppsFlyerHelper {

    /**
     * No event values are sent; the null map carries none.
     */
    public static void logEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }
}
