package com.ralrobex.spaceplus.junk.engine.task;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears the system caches of the given apps: through the root shell on a rooted device, else by
 * asking the package manager to free the cache storage of all apps. Each app's cache is measured
 * again afterwards; an app whose cache shrank counts as cleaned. Events: 2 per app (arg1 1 when it
 * could not be cleaned), 1 at the end with arg1 0 when all were cleaned.
 */
public class SysCacheCleanTask extends ScanTask {

    private static final String TAG = SysCacheCleanTask.class.getSimpleName();
    private static final int CHECKS = 10;
    private static final long CHECK_INTERVAL = 200;

    private final List<JunkItem> items;

    public SysCacheCleanTask(List<JunkItem> items) {
        // Copied, so later changes to the caller's list do not affect this task.
        this.items = new ArrayList<JunkItem>(items);
    }

    @Override
    public boolean execute(TaskController controller) {
        Context context = BaseApplication.getContext();
        boolean allCleaned = true;
        try {
            if (RootChecker.getInstance().isRooted()) {
                for (JunkItem item : items) {
                    // Deletes the contents of each app's cache folder and keeps the folder itself.
                    runRoot("rm -rf /data/data/" + item.getPackageName() + "/cache/*");
                }
            } else {
                // Without root, one request for Long.MAX_VALUE bytes asks to free as much cache as
                // possible across all apps. The item list is not used for this.
                freeStorage(context.getPackageManager());
            }
            List<JunkItem> left = new ArrayList<JunkItem>(items);
            // At most 10 rounds 200 ms apart, so about 2 seconds of waiting plus measuring time.
            for (int i = 0; i < CHECKS && !left.isEmpty(); i++) {
                if (controller != null && controller.isCancelled()) {
                    break;
                }
                List<JunkItem> still = new ArrayList<JunkItem>();
                for (JunkItem item : left) {
                    // Smaller than the size found by the scan counts as cleaned. An uninstalled
                    // app measures 0, so it counts as cleaned too.
                    if (measure(context, item) < item.getSize()) {
                        event(2, 0, item);
                    } else {
                        still.add(item);
                    }
                }
                left = still;
                if (!left.isEmpty()) {
                    Thread.sleep(CHECK_INTERVAL);
                }
            }
            // Apps whose cache never shrank, or that were not reached because of a cancel, are
            // reported as failed.
            for (JunkItem item : left) {
                allCleaned = false;
                event(2, 1, item);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
            allCleaned = false;
        } finally {
            // arg1 is 0 only when every app shrank and nothing threw.
            event(1, allCleaned ? 0 : 1, null);
        }
        return allCleaned;
    }

    private static long measure(Context context, JunkItem item) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(item.getPackageName(), 0);
            return SysCacheScanTask.queryCacheSize(context, info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void freeStorage(PackageManager pm) {
        try {
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // The observer's result is not awaited here; the checks in execute do the waiting.
            method.invoke(pm, Long.MAX_VALUE, new SysCacheCleanTask$1(this));
        } catch (Exception e) {
            NLog.d(TAG, "cannot free the cache storage: %s", e.toString());
        }
    }

    private static void runRoot(String command) {
        try {
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            process.waitFor();
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    private void event(int what, int arg1, Object obj) {
        if (callback != null) {
            callback.onEvent(what, arg1, 0, obj);
        }
    }

    @Override
    public String getName() {
        return "SysCacheCleanTask";
    }
}
