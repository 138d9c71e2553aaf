/*
 * Keeps the application Context in a static field, set in onCreate, so static code such as
 * BuildInfo can reach it.
 */
package com.ralsadex.mig.commonframework.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    protected static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
