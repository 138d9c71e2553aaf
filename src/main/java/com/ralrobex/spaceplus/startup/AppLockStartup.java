/*
 * Start-up hooks for the app lock library. One opens its launch activity from a given context. The
 * other registers its activity lifecycle callbacks on the application and then passes the
 * application to CloudUrlBuilder.setServer.
 */
package com.ralrobex.spaceplus.startup;

import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.AppLockLifecycleCallbacks;
import com.ralsadex.applock.module.cloud.api.CloudUrlBuilder;

public class AppLockStartup {
    public static void initAppLockSdk(Context context) {
        AppLockHelper.openLaunchActivity(context);

    }

    public static void registerLifecycleCallbacks(SpaceApplication application) {
        // Callbacks registered here apply only to activities created after this call, so it must
        // run early in application start-up.
        application.registerActivityLifecycleCallbacks(new AppLockLifecycleCallbacks());
        CloudUrlBuilder.setServer(application);
    }
}
