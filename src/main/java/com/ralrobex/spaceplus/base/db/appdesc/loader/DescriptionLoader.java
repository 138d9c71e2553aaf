package com.ralrobex.spaceplus.base.db.appdesc.loader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.ThreadPool;

/**
 * Loads the description an installed app declares, off the main thread.
 */
public class DescriptionLoader {
    private static final String TAG = DescriptionLoader.class.getSimpleName();
    private static DescriptionLoader instance;

    /**
     * Bound to the main looper, so callbacks always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DescriptionLoader getInstance() {
        if (instance == null) {
            instance = new DescriptionLoader();
        }
        return instance;
    }

    public void loadDescription(final String packageName, final DescriptionCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the lookup does not block the caller.
                final String description = readDescription(packageName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback must not be null; it is called with null for an unknown
                        // package.
                        callback.onDescriptionLoaded(packageName, description);
                    }
                });
            }
        });
    }

    private String readDescription(String packageName) {
        try {
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence description = info.loadDescription(pm);
            return description != null ? description.toString() : null;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }
}
