package com.ralrobex.spaceplus.junk.engine.task;

import android.content.Context;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.ApkResultListener;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Finds the APK files on the external storage and parses each one to tell whether its app is
 * installed and in which version. When set up so, it also runs the temporary folder scan and the
 * fixed system cache task on the same pass. Events: 1 the folder, 2 each APK (and each entry of
 * the parts run inside), 0 at the end.
 */
public class ApkFileScanTask extends ScanTask implements ApkResultListener {

    /**
     * The volume root is depth 0; folders more than 6 levels below it are not listed.
     */
    private static final int MAX_DEPTH = 6;

    Context context;
    List<String> volumePaths;
    private SysFixedCacheScanTask sysFixedCacheTask;
    private ScanTask cachedTask;
    private boolean apkScanEnabled = true;
    private boolean tempFolderEnabled = false;

    public void setSysFixedCacheTask(SysFixedCacheScanTask task) {
        sysFixedCacheTask = task;
    }

    public boolean hasSysFixedCacheTask() {
        return sysFixedCacheTask != null;
    }

    public void setApkScanEnabled(boolean enabled) {
        apkScanEnabled = enabled;
    }

    public void setTempFolderEnabled(boolean enabled) {
        tempFolderEnabled = enabled;
    }

    /**
     * APKs of an earlier scan, handed on when this pass does not look for APKs itself.
     */
    public void setCachedTask(ScanTask task) {
        cachedTask = task;
    }

    @Override
    public boolean execute(TaskController controller) {
        context = BaseApplication.getContext();
        try {
            // The tasks run inside pass on only paths and entries, so their end events do not end
            // this task early; this task's own end comes from the finally block.
            ScanCallback inner = new FoundRelay(callback);
            if (cachedTask != null) {
                cachedTask.setCallback(new AppLeftoverScanTask.PathRelay(callback));
                cachedTask.execute(controller);
            }
            if (sysFixedCacheTask != null) {
                sysFixedCacheTask.setCallback(inner);
                sysFixedCacheTask.execute(controller);
            }
            if (tempFolderEnabled) {
                AppRedundancyScanTask redundancy = new AppRedundancyScanTask();
                redundancy.setCallback(inner);
                redundancy.execute(controller);
            }
            if (apkScanEnabled) {
                scanApks(controller);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            // The end event is sent once per execute, also after an exception or a cancel.
            if (callback != null) {
                callback.onEvent(0, 0, 0, null);
            }
        }
        // Always true; failures are only logged.
        return true;
    }

    private void scanApks(TaskController controller) {
        volumePaths = new StorageVolumes().getVolumePaths();
        // The walk on this thread hands files to ScanThread. stopScan runs in finally so the
        // thread ends even if the walk throws, and join waits for the parses still pending before
        // the parser cache is saved.
        ScanThread thread = new ScanThread(this, controller, null);
        thread.start();
        try {
            for (String volume : volumePaths) {
                walk(new File(volume), 0, thread, controller);
            }
        } finally {
            thread.stopScan();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            NLog.printStackTrace(e);
        }
        if (!thread.apkParser.isCacheReady()) {
            thread.apkParser.saveCache();
        }
    }

    private void walk(File dir, int depth, ScanThread thread, TaskController controller) {
        // The depth limit and cancel are checked before the folder is listed.
        if (depth > MAX_DEPTH || (controller != null && controller.isCancelled())) {
            return;
        }
        File[] children = dir.listFiles();
        // Null for a folder that cannot be read, or for a path that is not a folder.
        if (children == null) {
            return;
        }
        // Folder event only one level under a volume root, e.g. <root>/Download but none of its
        // sub-folders.
        if (callback != null && depth == 1) {
            callback.onEvent(1, 0, 0, dir.getPath());
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, depth + 1, thread, controller);
            } else if (child.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                thread.addFile(child, null);
            }
        }
    }

    /**
     * A parsed APK is reported unless the user keeps it; it comes checked when it is useless.
     */
    @Override
    public void onApkScanned(File file, APKModel apk) {
        // A null model, or a path on the APK white list, gives no event.
        if (apk == null || JunkApkWhiteListManager.getInstance().contains(apk.getPath())) {
            return;
        }
        apk.setChecked(apk.isUseless());
        if (callback != null) {
            callback.onEvent(2, 0, 0, apk);
        }
    }

    @Override
    public String getName() {
        return "ApkFileScanTask";
    }

    /**
     * Lets through the paths and entries of a task run inside this one, not its end.
     */
    static final class FoundRelay implements ScanCallback {
        private final ScanCallback target;

        FoundRelay(ScanCallback target) {
            this.target = target;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            // The end event (0) and any other code are dropped.
            if (target != null && (what == 1 || what == 2)) {
                target.onEvent(what, arg1, arg2, obj);
            }
        }
    }
}
