/*
 * Animates the displayed junk size on a background thread: every 50 ms it moves a running value a
 * fraction of the way toward the manager's preCheckedSize and picks a label to show with it.
 * Labels come first from priorityPaths, which ScanEventDispatcher fills on engine message 0, and
 * otherwise from installed package names cycled through pendingPackages. Each step is published to
 * the UI thread, where onProgressUpdate writes cleaningSize, notifies the manager and posts
 * message 0 with the label to the manager's handler. The loop ends on cancel, when the manager is
 * collected or stopped, or when the sleep throws.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * App cache size controlling task
 * to simulate a smooth size growth&looking for progress feel
 */
class JunkSizeControlTask extends AsyncTask<Object, Object, Boolean> {
    //cancel flag
    private boolean cancelled = false;
    /**
     * Held weakly: once the manager is collected, get() returns null and both the loop and the
     * progress updates stop.
     */
    WeakReference<CleanManagerImpl> scannerRef;
    //package collection
    LinkedBlockingQueue<String> pendingPackages = new LinkedBlockingQueue<String>();
    //priority item show to ui
    ConcurrentLinkedQueue<String> priorityPaths = new ConcurrentLinkedQueue<String>();
    /**
     * Snapshots installed package names once at construction; a null list leaves the queue empty,
     * so labels fall back to the empty string.
     */
    JunkSizeControlTask(CleanManagerImpl scanner_) {
        scannerRef = new WeakReference<CleanManagerImpl>(scanner_);
        final List<PackageInfo> packageList = InstalledAppScanner.getInstance().getInstalledPackages();
        if (packageList != null) {
            final int LEN = packageList.size();
            for (int i = 0; i < LEN; ++i) {
                String pkg = packageList.get(i).packageName;
                pendingPackages.add(pkg);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The background loop checks this flag before each step.
        cancelled = true;
        this.cancel(true);
        priorityPaths.clear();
        NLog.d(CleanManagerImpl.TAG, "JunkSizeControlTask onCancel");
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return computeSizes(params);
    }

    protected Boolean computeSizes(Object... params) {
        final int JUNK_SIZE_UPDATE_INTERVAL = 50; //每50ms更新一次
        //动画更新的百分比
        final double JUNK_SIZE_UPDATE_STEP_20_PERCENT = 0.02;
        final double JUNK_SIZE_UPDATE_STEP_30_PERCENT = 0.10;
        final double JUNK_SIZE_UPDATE_STEP_50_PERCENT = 0.25;
        long junkSize = 0;
        while (!cancelled) {
            CleanManagerImpl scanner = null;
            if (scannerRef != null) {
                scanner = scannerRef.get();
            }
            if (scanner == null || scanner.stopped) {
                break;
            }
            // Remaining gap between the target and the shown size; the step is a share of this
            // gap, so the shown value approaches the target without a fixed end.
            long preSize = scanner.preCheckedSize - junkSize;//预计
            // Example: target 100 MiB, shown 0 gives a gap above 1 MiB, so 10% is added (10 MiB);
            // the next gap of 90 MiB adds 9 MiB. A gap of 1 MiB or less, including a negative one,
            // moves by 25%.
            if (preSize > 1 * 1024l * 1024 * 1024) {
                junkSize = (long) (preSize * JUNK_SIZE_UPDATE_STEP_20_PERCENT + junkSize);
            } else if (preSize > 1l * 1024 * 1024) {
                junkSize = (long) (preSize * JUNK_SIZE_UPDATE_STEP_30_PERCENT + junkSize);
            } else {
                junkSize = (long) (preSize * JUNK_SIZE_UPDATE_STEP_50_PERCENT + junkSize);
            }

            String path = null;
            // A priority path is shown once and removed; a package name is taken from the head and
            // re-added at the tail, so the names cycle.
            if (priorityPaths != null && !priorityPaths.isEmpty()) {
                path = priorityPaths.poll();
            } else {
                path = pendingPackages.poll();
                if (path != null) {
                    pendingPackages.add(path);
                }
            }
            if (path == null) {
                path = "";
            }

            // Publishes a Long and a String, in the order onProgressUpdate casts them.
            publishProgress(junkSize, path);
            try {
                Thread.sleep(JUNK_SIZE_UPDATE_INTERVAL);
            } catch (Exception e) {
                NLog.d(CleanManagerImpl.TAG, "cancel task");
                // Clears the thread's interrupt status before leaving the loop.
                Thread.interrupted();
                break;
            }
        }
        return true;
    }

    /**
     * 确保在操作时任务没有停止,动态更新UI,发送消息给主界面
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Progress can still arrive after cancel or stop; these checks drop it.
        if (!cancelled) {
            CleanManagerImpl scanner;
            if (scannerRef != null) {
                scanner = scannerRef.get();
            } else {
                scanner = null;
            }
            if (scanner != null && !scanner.stopped) {
                scanner.cleaningSize = (Long) values[0];
                scanner.notifyCleaningSize((Long) values[0], false);
                scanner.handler.sendMessage(scanner.handler.obtainMessage(0, 0, 0, ((String) values[1])));
            }
        }
    }
}
