package com.ralrobex.spaceplus.util.tracker;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * Starts the install and event tracker with the app key of the build.
 */
public class TrackerInitializer {

    public static void init(Context context) {
        AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext(), BuildInfo.getAppKey());
    }
}
